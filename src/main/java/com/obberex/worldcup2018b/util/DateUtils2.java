package com.obberex.worldcup2018b.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers for times given as epoch seconds in text, in the default locale and time zone.
 */
public class DateUtils2 {

    /**
     * True when the time falls on the current calendar day in the default time zone. Both sides
     * use the same "yyyyMMdd" pattern, so only the date parts are compared.
     */
    public static boolean isToday(String time) {
        // A fresh SimpleDateFormat is made on each call because one instance must not be shared
        // across threads.
        return TimeFormatter.format(time, "yyyyMMdd").equals(new SimpleDateFormat("yyyyMMdd").format(new Date()));
    }

    /**
     * The day's name, e.g. "Thursday".
     */
    public static String getDayOfWeek(String time) {
        return TimeFormatter.format(time, "EEEE");
    }

    /**
     * The month and day, e.g. "Jun 14".
     */
    public static String formatDayAndMonth(String time) {
        return TimeFormatter.format(time, "MMM dd");
    }

    /**
     * The time of day, e.g. "18:00".
     */
    public static String formatTime(String time) {
        return TimeFormatter.format(time, "HH:mm");
    }
}
