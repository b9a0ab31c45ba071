// Stand-in for the support library's AlertDialog (obfuscated as e): its builder a_2 passes on to android.app.AlertDialog.Builder.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class e {

    private e() {
    }

    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        /** Sets the content view. */
        public a_2 b(View view) {
            builder.setView(view);
            return this;
        }

        /** Adds the positive button. */
        public a_2 a(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Adds the negative button. */
        public a_2 b(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return builder.create();
        }
    }
}
