package com.gj.rong.utils;

import android.content.Context;

import com.gj.rong.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The time label between chat rows: whether to show it, and its text.
 */
public class MessageTimeUtils {

    /** True when the message is more than gapMs later than the one before it. */
    public static boolean shouldShowTime(long timeMs, long previousMs, long gapMs) {
        // Strictly greater: with a 300000 ms gap, messages exactly 5 minutes apart show no time.
        return timeMs - previousMs > gapMs;
    }

    /** "HH:mm" today, yesterday's word and the time, "MM-dd HH:mm" this year, else the full date. */
    public static String formatTime(long timeMs, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMs);
        String pattern;
        if (time.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else {
            // Compared only within one year, so a message from 31 Dec seen on 1 Jan takes the year
            // branch. A later timestamp gives negative days and the MM-dd pattern.
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                pattern = "HH:mm";
            } else if (days == 1) {
                // Single quotes make SimpleDateFormat print the word as a literal. The word must
                // hold no single quote.
                pattern = "'" + context.getString(R.string.im_yesterday) + "' HH:mm";
            } else {
                pattern = "MM-dd HH:mm";
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMs));
    }
}
