/*
 * Sends JPush's broadcast intents to the app's own package and checks what the receivers named in
 * the manifest do with each action. A custom message becomes a system notification, and a
 * notification-received broadcast leaves none shown. An opened notification is kept for PushHelper
 * to hand out, and a registration id is uploaded to the local test backend. setUp starts the
 * backend logged in as u1, stores privacy consent and resets the foreground state. The second test
 * changes one condition at a time and expects the push to be dropped each time.
 */
package com.lormedex.feizao.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.gj.basemodule.BaseApp;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.cookie.CookieStorage;
import com.gj.basemodule.model.UserInfoConfig;
import com.lormedex.feizao.common.push.PushHelper;
import com.lormedex.feizao.common.push.PushMessage;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of the system notification service lists the notifications currently
     * posted.
     */
    private final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the backend with u1's session cookie set and Rx schedulers running in place, so
        // the receivers' backend calls finish before receive returns.
        server = TestBackend.start("u1");
        consent(true);
        // Clears the activity list and foreground count so that state left by an earlier test
        // cannot make the app look foregrounded. The second test shows that a foreground activity
        // suppresses the notification.
        BaseApp.getActivityList().clear();
        BaseApp.foregroundCount = 0;
        UserInfoConfig.getInstance().isLogin = true;
        UserInfoConfig.getInstance().id = "u1";
        // The second test sets this flag to false around a registration broadcast and expects no
        // id to reach the backend.
        AppConfig.getInstance().jpushRegisted = true;
    }

    @After
    public void tearDown() {
        TestBackend.stop(server);
    }

    @Test
    public void eachActionIsHandled() {
        // A type 1 message from another user, u2, is posted with the title and text that receive
        // puts in every intent ("Hi" and "hello").
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"uid\":\"u2\"}");
        List<Notification> shown = notifications.getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Hi", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("hello", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        receive(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        // The list, which held one notification after the previous step, must be empty after this
        // action.
        assertTrue(notifications.getAllNotifications().isEmpty());

        receive(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":2,\"uid\":\"u1\",\"uniqueId\":\"7\"}");
        // PushHelper keeps the opened message. msgId comes from the intent extra ("m1") and
        // uniqueId from the JSON payload ("7").
        PushMessage opened = PushHelper.getInstance().takeOpenedMessage();
        assertEquals("m1", opened.msgId);
        assertEquals("7", opened.uniqueId);

        receive(JPushInterface.ACTION_REGISTRATION_ID, null);
        // The "reg-1" extra ends up on the backend, stored under the logged-in uid u1.
        assertEquals("reg-1", server.user.registrationIds.get("u1"));
    }

    @Test
    public void pushesAreDroppedWhereTheyMustBe() {
        // Without stored consent the message is dropped. Consent is restored right after so that
        // the later steps test other conditions.
        consent(false);
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"uid\":\"u2\"}");
        assertTrue(notifications.getAllNotifications().isEmpty());
        consent(true);

        // A type 6 message is shown only when its uid matches the logged-in user u1; the same
        // message from u2 is dropped.
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":6,\"uid\":\"u2\"}");
        assertTrue(notifications.getAllNotifications().isEmpty());
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":6,\"uid\":\"u1\"}");
        // The one notification posted for the u1 message.
        assertEquals(1, notifications.getAllNotifications().size());

        // While a resumed activity exists, a message posts nothing, and the one posted above is no
        // longer listed either. The page is then destroyed so the app returns to background.
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        receive(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1,\"uid\":\"u2\"}");
        assertTrue(notifications.getAllNotifications().isEmpty());
        page.pause().stop().destroy();

        AppConfig.getInstance().jpushRegisted = false;
        receive(JPushInterface.ACTION_REGISTRATION_ID, null);
        AppConfig.getInstance().jpushRegisted = true;
        // With an empty session cookie the upload cannot be tied to u1. After both this and the
        // unregistered case, no id may be stored.
        CookieStorage.getInstance().setCookie(BackendServer.SESSION_COOKIE, "");
        receive(JPushInterface.ACTION_REGISTRATION_ID, null);
        assertNull(server.user.registrationIds.get("u1"));
    }

    private void consent(boolean agreed) {
        // Writes the consent flag under PrivacyUtils' preference file and key, which the receivers
        // check.
        app.getSharedPreferences(PrivacyUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(PrivacyUtils.KEY_AGREED, agreed).commit();
    }

    /** JPush's broadcast, delivered to the receivers the manifest names. */
    private void receive(String action, String extra) {
        // Every broadcast carries all the extras, whatever the action, so each receiver path finds
        // the field it reads. The extra argument is the JSON payload, or null for actions that
        // have none.
        Intent intent = new Intent(action)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra)
                .putExtra(JPushInterface.EXTRA_TITLE, "Hi")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "hello")
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1")
                .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-1");
        // setPackage limits delivery to this app's receivers. idleMainLooper then runs onReceive
        // and anything it posts to the main thread before the caller asserts.
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }
}
