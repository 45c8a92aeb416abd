package tv.zenlemex.core.log;

import android.util.Log;

/**
 * The app's log. The boolean of the three-argument forms asks for the line to be kept in the log file
 * as well, which this part of the app does not write: it goes to logcat like the rest.
 */
public class Logger {
    /**
     * The tag of the one-argument d and of log(Throwable, String).
     */
    private static final String TAG = "App";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, boolean toFile) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, boolean toFile) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg, boolean toFile) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Goes out at info level, like info(), not at debug.
     */
    public static void log(String tag, String msg, boolean toFile) {
        Log.i(tag, msg);
    }

    /**
     * The Throwable comes first here, unlike Log; its stack trace is logged with the message under
     * TAG.
     */
    public static void log(Throwable e, String msg) {
        Log.e(TAG, msg, e);
    }
}
