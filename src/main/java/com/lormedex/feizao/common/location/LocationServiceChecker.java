package com.lormedex.feizao.common.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;
import androidx.core.location.LocationManagerCompat;

import com.gj.basemodule.BaseApp;

public class LocationServiceChecker {

    /** Whether the device's location service is on. */
    public static boolean isEnabled(Context context) {
        // getSystemService may give null, which counts as disabled.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && LocationManagerCompat.isLocationEnabled(manager);
    }

    /**
     * Whether the location permission should be explained before asking again, as the given activity or
     * else the app's current one sees it; false with no activity.
     */
    public static boolean needRationale(Context context) {
        // A context that is not an activity falls back to the app's current one. That reference
        // may give null, which answers false.
        Activity activity = context instanceof Activity ? (Activity) context : BaseApp.getActivityReference().get();
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
