package com.obberex.worldcup2018b.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

    /**
     * Formats a time given as epoch seconds in text with the pattern, in the default locale and
     * time zone.
     */
    public static String format(String time, String pattern) {
        // The text must be a decimal number. Long.parseLong throws NumberFormatException
        // otherwise, including on null. For example, "60" becomes 60000 ms, which is "00:01" with
        // "HH:mm" in UTC.
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(time) * 1000));
    }
}
