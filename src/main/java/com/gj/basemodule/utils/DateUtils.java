/*
 * Formats a time in milliseconds with the given pattern, using the device's default locale and
 * time zone.
 */
package com.gj.basemodule.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String format(long ms, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(ms));
    }
}
