/*
 * Mutable flags and values shared app-wide through static fields.
 */
package com.obberex.worldcup2018b.config;

public class AppState {

    public static boolean fromNotification = false;
    public static boolean redirectPending = false;
    public static String currentTag;

    public static int delayMillis = 30000;
}
