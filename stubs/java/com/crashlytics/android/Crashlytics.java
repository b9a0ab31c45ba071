// Plain stand-in for the crash reporter kit handed to the crash reporting start-up call; it does nothing.
package com.crashlytics.android;

/**
 * Empty, unlike the real kit, which reports crashes and offers logging.
 */
public class Crashlytics {
}
