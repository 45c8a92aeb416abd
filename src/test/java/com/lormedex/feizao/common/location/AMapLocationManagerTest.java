/*
 * Checks AMapLocationManager, which asks the AMap client for a location that Robolectric's shadow
 * LocationManager supplies. It reports the outcome to a LiveLocationListener: a fix, denied
 * permission, location switched off, or an AMap error code. A fix is also stored in UserInfoConfig
 * and sent to a test backend for user u1. The client is dropped after a fix, on stopLocation, and
 * when the owning lifecycle is destroyed, and a new requestLocation starts it again. Each test
 * starts the backend and turns GPS on first.
 */
package com.lormedex.feizao.common.location;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.activity.ComponentActivity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.APSService;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.backend.BackendServer;
import com.zenlemex.backend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AMapLocationManagerTest {
    /**
     * Listener callbacks in order, so tests can assert both which ones fired and their sequence.
     */
    private final List<String> calls = new ArrayList<>();
    private LocationBean received;
    private final LiveLocationListener listener = new LiveLocationListener() {
        public void onLocationReceived(LocationBean l) { received = l; calls.add("location"); }
        public void onPermissionDenied() { calls.add("denied"); }
        public void onLocationDisabled() { calls.add("disabled"); }
        public void onLocationError(int code, String info) { calls.add("error " + code + " " + info); }
    };
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used to switch location on or off and to inject GPS fixes.
     */
    private final ShadowLocationManager location = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // The backend records reported locations in server.user.locations keyed by uid.
        server = TestBackend.start("u1");
        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    @Test
    public void gpsFixReachesListenerUserConfigAndBackend() throws Exception {
        // A null lifecycle means only an explicit stop or a fix ends the client.
        AMapLocationManager manager = new AMapLocationManager(listener, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        manager.requestLocation();
        // Up to 150 fixes, stopping as soon as one reaches the listener.
        feedGpsFixes(150);
        // Exactly one callback, so a single fix is delivered once.
        assertEquals(List.of("location"), calls);
        assertEquals(31.23, received.latitude, 0.01);
        assertEquals(121.47, received.longitude, 0.01);
        assertEquals(received.latitude, UserInfoConfig.getInstance().latitude, 0);
        // The backend stores the pair as longitude first, then latitude.
        assertArrayEquals(new double[]{received.longitude, received.latitude}, server.user.locations.get("u1"), 0);
        // The client is released once a fix has been delivered.
        assertNull(manager.getMLocationClient());
    }

    @Test
    public void permissionServiceAndErrorCodesReachTheListener() throws Exception {
        AMapLocationManager manager = new AMapLocationManager(listener, null);
        // Called before any permission is granted, which gives the first denied.
        manager.requestLocation();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        location.setLocationEnabled(false);
        // With permissions but location switched off the listener hears disabled and no client is
        // kept.
        manager.requestLocation();
        assertNull(manager.getMLocationClient());

        // The AMap listener is only reachable through this private getter, so the test calls it
        // reflectively to feed failures.
        Method getter = AMapLocationManager.class.getDeclaredMethod("getMAmapLocationListener");
        getter.setAccessible(true);
        AMapLocationListener amap = (AMapLocationListener) getter.invoke(manager);
        amap.onLocationChanged(failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "no permission"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Setting the rationale flag between the two failures changes what the second one reports.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        amap.onLocationChanged(failure(AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP, "failed"));
        amap.onLocationChanged(failure(AMapLocation.ERROR_CODE_FAILURE_CONNECTION, "network"));
        // The two fed failures map to disabled and then denied after the two request outcomes.
        assertEquals(List.of("denied", "disabled", "disabled", "denied"), calls.subList(0, 4));
        // The connection failure reaches onLocationError as code 4 with its info text.
        assertTrue(calls.get(4).startsWith("error 4 network"));
        // No failure sends anything to the backend.
        assertTrue(server.user.locations.isEmpty());
    }

    @Test
    public void stopAndLifecycleDestroyEndTheClient() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Robolectric binds no service by itself: the host serves AMap's declared APSService as Android would.
        Intent aps = new Intent(app, APSService.class);
        // Binding to APSService now returns the binder of a real created service.
        shadowOf(app).setComponentNameAndServiceForBindService(aps.getComponent(),
                Robolectric.buildService(APSService.class, aps).create().get().onBind(aps));
        // A set-up ComponentActivity supplies the lifecycle whose destroy should end the client.
        ActivityController<ComponentActivity> owner = Robolectric.buildActivity(ComponentActivity.class).setup();
        AMapLocationManager manager = new AMapLocationManager(listener, owner.get().getLifecycle());
        manager.requestLocation();
        // Polls at most 40 times with 50 ms sleeps, about 2 s, idling the main looper each time.
        for (int i = 0; i < 40 && !manager.getMLocationClient().isStarted(); i++) { // connects on its own thread
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // After the stop, 20 fixes must reach no callback.
        manager.stopLocation();
        feedGpsFixes(20);
        assertTrue(calls.isEmpty());

        // Requesting again after a stop starts a working client.
        manager.requestLocation();
        feedGpsFixes(150);
        assertEquals(List.of("location"), calls);
        // Destroying the owner releases the client without a fix arriving first.
        owner.pause().stop().destroy();
        assertNull(manager.getMLocationClient());
    }

    /** GPS fixes a second apart (device time) until one reaches the listener or max are sent. */
    private void feedGpsFixes(int max) throws InterruptedException {
        // The loop stops once received is set, so a later call skips feeding when a fix is already
        // held.
        for (int i = 0; i < max && received == null; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.23);
            fix.setLongitude(121.47);
            // Each fix is stamped with the current wall time and elapsed time, so every one is
            // newer than the last.
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            location.simulateLocation(fix);
            // Advances the main looper by one second of device time per fix, and sleeps 100 ms of
            // real time, so 150 fixes take about 15 s of wall time at most.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
    }

    private static AMapLocation failure(int code, String info) {
        // A failure carries only a code and info text; no coordinates are set.
        AMapLocation l = new AMapLocation("lbs");
        l.setErrorCode(code);
        l.setErrorInfo(info);
        return l;
    }
}
