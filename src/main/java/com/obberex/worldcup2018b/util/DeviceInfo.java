/*
 * Two static helpers: one reads the device's ANDROID_ID from the Settings provider, the other
 * returns a fixed package string rather than reading it from a Context.
 */
package com.obberex.worldcup2018b.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    private static final String PACKAGE_NAME = "com.obberex.worldcup2018b";

    /**
     * The device's ANDROID_ID.
     */
    public static String getDeviceId2(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's package name.
     */
    public static String getPackageName() {
        return PACKAGE_NAME;
    }
}
