/*
 * Holds two static, globally writable fields: a Context and a boolean flag.
 */
package com.obberex.worldcup2018b;

import android.content.Context;

public class AppGlobals {
    public static Context appContext;
    public static boolean isReady;
}
