// Plain stand-in for the crash reporting start-up call: no crash reporter exists here, so it starts nothing.
package a.a.a.a;

import android.content.Context;

public class c {

    public static c a(Context context, Object... kits) {
        return new c();
    }
}
