// Plain stand-in for the crash reporting start-up call: no crash reporter exists here, so it starts nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Object... kits) {
        // The kits are ignored and nothing is started.
        return new Fabric();
    }
}
