// Stand-in for the support library's AppCompatActivity (obfuscated as f), on android.app.Activity.
package android.support.v7.a;

import android.app.Activity;
import android.support.v4.b.o;
import android.support.v7.widget.Toolbar;

public class f extends Activity {

    /** The fragment manager. */
    public o e() {
        return new o(getFragmentManager());
    }

    /** The action bar (the toolbar given to a(Toolbar)). */
    public a_2 f() {
        return new a_2(this);
    }

    /** Sets the toolbar as the action bar; the theme must have none of its own. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
