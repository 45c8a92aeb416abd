/*
 * Sets the app up at launch and tracks every activity's lifecycle in three shared static values.
 * The utility context comes first; the customer-service SDK starts only once the privacy notice
 * has been agreed. The three values are the list of live activities in creation order, a weak
 * reference to the latest activity created or resumed, and a count of activities started but not
 * yet stopped. Other code reads these values through the static getters and the public field.
 */
package com.gj.basemodule;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.gj.basemodule.common.PrivacyUtils;
import com.lormedex.feizao.common.SobotUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * The application: keeps the open activities, how many are in the foreground, and the latest one.
 */
public class BaseApp extends Application {
    private static final List<Activity> activityList = new ArrayList<>();
    private static WeakReference<Activity> activityReference = new WeakReference<>(null);
    /**
     * Each onActivityStarted adds one and each onActivityStopped takes one away, so the count is 0
     * when no activity of the app is visible.
     */
    public static int foregroundCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppUtils is set up first because PrivacyUtils.canInitSDK reads its context.
        AppUtils.init(this);
        if (PrivacyUtils.canInitSDK()) {
            SobotUtil.INSTANCE.init(this);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityList.add(activity);
                // A new activity becomes the current one at once, before it is resumed.
                activityReference = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foregroundCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Coming back to an older page after the top one finishes makes that page current
                // again.
                activityReference = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foregroundCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityList.remove(activity);
                // The reference moves only when the destroyed activity was the current one. It
                // then points to the last activity left in the list, or to null when none is left.
                // For example, with list [A, B] and B current, destroying B leaves [A] with A
                // current.
                if (activityReference.get() == activity) {
                    activityReference = new WeakReference<>(activityList.isEmpty() ? null : activityList.get(activityList.size() - 1));
                }
            }
        });
    }

    /**
     * Returns the live list itself, so callers see later additions and removals, and any change
     * they make alters the tracking.
     */
    public static List<Activity> getActivityList() {
        return activityList;
    }

    /**
     * The reference can hold null before any activity exists, after the last one is destroyed, or
     * once the activity has been collected, so callers check get().
     */
    public static WeakReference<Activity> getActivityReference() {
        return activityReference;
    }
}
