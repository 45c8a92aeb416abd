/*
 * Checks SobotUtil against the static fields that SobotApi and ZCSobotApi expose: the chat it
 * opens, the chat title, unread counts and the app key. Opening the service chat fills the SDK's
 * Information from UserInfoConfig, resets the user's unread count and sends an unread broadcast.
 * SDK init reads its key from a system property once the privacy agreement is stored, and it runs
 * only once.
 */
package com.lormedex.feizao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.model.UserInfoConfig;
import com.sobot.chat.SobotApi;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SobotUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serviceChatOpensWithTheUsersDetailsAndClearsUnread() {
        UserInfoConfig user = UserInfoConfig.getInstance();
        // beautyId serves both as the partner id and as the key of the unread count.
        user.beautyId = "1001";
        user.nickname = "Ann";
        user.sex = 1;
        // A null mobile must become an empty phone string.
        user.mobile = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A preset count of 3, so the reset to 0 can be seen.
        SobotApi.unreadCounts.put("1001", 3);
        SobotUtil.INSTANCE.toServiceActivity(activity);

        Information chat = SobotApi.openChat;
        assertEquals("1001", chat.partnerid);
        // The nickname joins fixed text, the user's nickname and the sex label, where sex 1 gives
        // 男.
        assertEquals("聊天-Ann-男-趣聊1", chat.user_nick);
        assertEquals("", chat.user_tels);
        assertEquals(Map.of("user_sex", "男"), chat.customer_fields);
        assertEquals("官方客服", SobotApi.chatTitle);
        assertEquals(0, (int) SobotApi.unreadCounts.get("1001"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the most recent broadcast is checked.
        assertEquals("sobot_unreadCountBrocast", sent.get(sent.size() - 1).getAction());

        // Cleared so the next call can be seen to open nothing.
        SobotApi.openChat = null;
        // With an empty first argument no chat opens and no broadcast is sent.
        SobotUtil.INSTANCE.toServiceActivity(activity, "", "Bea", "2", "138");
        assertNull(SobotApi.openChat);
        assertEquals(sent.size(), shadowOf(app).getBroadcastIntents().size());
    }

    @Test
    public void appStartInitsTheSdkOnceAfterConsent() {
        // The stored privacy agreement is what lets app start-up initialise the SDK.
        app.getSharedPreferences(PrivacyUtils.PREFS, Context.MODE_PRIVATE).edit().putBoolean(PrivacyUtils.KEY_AGREED, true).commit();
        System.setProperty("sobot.appid", "key-1");
        try {
            // App start-up initialises with key-1.
            app.onCreate();
            assertEquals("key-1", ZCSobotApi.appKey);
            System.setProperty("sobot.appid", "key-2");
            // A second init with a new key leaves key-1, so init runs only once.
            SobotUtil.INSTANCE.init(app);
            assertEquals("key-1", ZCSobotApi.appKey);
        } finally {
            // Cleared so the key does not leak into other tests.
            System.clearProperty("sobot.appid");
        }
    }
}
