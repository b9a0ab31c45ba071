// Stand-in for the support library's ActionBar (obfuscated as a): passes on to the activity's android.app.ActionBar.
package android.support.v7.a;

import android.app.Activity;

public class a_2 {

    private final Activity activity;

    a_2(Activity activity) {
        this.activity = activity;
    }

    /** Sets the title. */
    public void a(CharSequence title) {
        activity.getActionBar().setTitle(title);
    }

    /** Shows the home button as up. */
    public void a(boolean showHomeAsUp) {
        activity.getActionBar().setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
