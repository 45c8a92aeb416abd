package tv.zenlemex.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * The app's context, its resources, dp to px, toasts and the fast-click guard.
 */
public class AppUtils {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static Context sContext;
    private static long sLastClickTime;

    /** At the app's start: its context, and no click yet. */
    public static void init(Context context) {
        // The application context, so the static field does not keep an activity alive.
        sContext = context.getApplicationContext();
        sLastClickTime = 0;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        // Every helper below needs init first; before it, sContext is null.
        return sContext.getResources();
    }

    public static String getString(int resId, Object... args) {
        return sContext.getString(resId, args);
    }

    public static int getColor(int resId) {
        return sContext.getColor(resId);
    }

    public static int dp2px(float dp) {
        // dp10 at density 1.5 gives 15; dp 0.3 at density 1.5 rounds 0.45 to 0.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public static void showToast(CharSequence text) {
        Toast.makeText(sContext, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    /**
     * True when called again within the interval (500 ms unless one is given) of the last call that passed.
     */
    public static synchronized boolean isFastClick(long... interval) {
        long now = SystemClock.elapsedRealtime();
        // The first call always passes. Only passing calls reset the time, and all callers share
        // it: calls at 0, 300 and 600 ms give pass, blocked, pass.
        if (sLastClickTime != 0 && now - sLastClickTime < (interval.length > 0 ? interval[0] : FAST_CLICK_INTERVAL)) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
