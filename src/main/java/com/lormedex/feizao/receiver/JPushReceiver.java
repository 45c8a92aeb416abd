/*
 * Receives push broadcasts from the JPush SDK and routes them by intent action. It logs the
 * extras, then stops if the privacy check disallows SDK init, or clears notifications and stops
 * when the app has activities and is in the foreground. Custom messages and opened notifications
 * are turned into a PushMessage by parsePushMessage and handed to a new PushHandler. Registration
 * IDs are uploaded through UserApi only when a session cookie exists and jpushRegisted is set, and
 * received notifications are cleared. Exceptions inside the routing block are caught and logged.
 */
package com.lormedex.feizao.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.jpush.android.api.JPushInterface;

import com.lormedex.feizao.common.push.PushHandler;
import com.lormedex.feizao.common.push.PushHelper;
import com.lormedex.feizao.common.push.PushMessage;
import com.lormedex.user.api.UserApi;
import com.gj.basemodule.BaseApp;
import com.gj.basemodule.observer.DefaultObserver;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.PrivacyUtils;
import com.gj.basemodule.cookie.CookieStorage;
import com.gj.basemodule.model.UserInfoConfig;

import java.util.UUID;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.JsonUtil;

public class JPushReceiver extends BroadcastReceiver {

    /**
     * Used only to upload the registration id.
     */
    private UserApi userApi = new UserApi();

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("JPushReceiver", "收到推送", true);

        // Broadcasts without extras are ignored, since every branch reads its data from the
        // bundle.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        // Logging has its own try so that a failure while printing an extra does not stop the
        // handling below.
        try {
            Logger.info("JPushReceiver", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!PrivacyUtils.canInitSDK()) {
            return;
        }

        // When an activity exists and foregroundCount is positive, the app is on screen, so the
        // push is not handled and pending notifications are dropped.
        if (!BaseApp.getActivityList().isEmpty() && BaseApp.foregroundCount > 0) {
            JPushInterface.clearAllNotifications(context);
            return;
        }

        try {

            if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {   //  自定义消息

                PushMessage pushMessage = parsePushMessage(bundle);

                // 类型 6 只在登录且是当前用户时处理
                if (pushMessage.type == 6) {
                    // Both checks must pass: a logged-out user, or a uid that differs from the
                    // stored id, drops the message without any handling.
                    if (!UserInfoConfig.getInstance().isLogin) return;
                    if (!pushMessage.uid.equals(UserInfoConfig.getInstance().id)) return;
                }

                PushHandler handler = new PushHandler();
                Logger.warn("JPushReceiver", "收到自定义消息了------极光通道------");
                handler.handleMessage(context, pushMessage);
            } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {  // 注册

                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                Logger.debug("JPushReceiver", "接收Registration Id : " + regId);

                if (TextUtils.isEmpty(CookieStorage.getInstance().getCookie("PHPSESSID"))) {//未登录情况下就不往服务器传registration_id
                    return;
                }

                if (TextUtils.isEmpty(regId)) {
                    return;
                }
                // Without jpushRegisted set, the id is only logged and never sent.
                if (AppConfig.getInstance().jpushRegisted) {
                    userApi.uploadRegistrationId(regId).subscribe(new DefaultObserver(false));
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) { //接收到通知

                Logger.warn("JPushReceiver", "收到极光的通知了----这个是极光通知------");
                //清除通知
                if (Build.BRAND.equalsIgnoreCase("redmi") || Build.BRAND.equalsIgnoreCase("xiaomi")) {
                    // On these two brands only the notification just received is removed, by its
                    // id; on every other brand all JPush notifications are cleared.
                    JPushInterface.clearNotificationById(context, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
                } else {
                    JPushInterface.clearAllNotifications(context);
                }
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                Logger.error("JPushReceiver", "打开了极光的通知》。。。。");
                PushMessage pushMessage = parsePushMessage(bundle);
                PushHandler handler = new PushHandler();
                handler.handleNotificationOpened(context, pushMessage, PushHelper.getInstance());
            }

        } catch (Exception e) {
            Log.e("PushLog", e.getMessage());
            e.printStackTrace();
        }
    }

    @NonNull
    private PushMessage parsePushMessage(Bundle bundle) {
        // EXTRA_EXTRA holds the JSON payload. The fields set below come from the bundle and
        // overwrite any values of the same name parsed from the JSON.
        String jExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        PushMessage pushMessage = JsonUtil.getInstance().fromJson(jExtra, PushMessage.class);
        pushMessage.title = bundle.getString(JPushInterface.EXTRA_TITLE);
        pushMessage.content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        pushMessage.registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        pushMessage.msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        if (pushMessage.uniqueId == null) {
            // A missing uniqueId becomes the decimal string of a random UUID's hash, such as
            // "-1840293384".
            pushMessage.uniqueId = String.valueOf(UUID.randomUUID().hashCode());
        }
        // The whole bundle is kept so that handlers can read extras not mapped to fields.
        pushMessage.extras = bundle;
        return pushMessage;
    }

    //拼接所有的 intent extra 数据
    private String bundleToString(Bundle bundle) {
        StringBuilder builder = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and connection-change flag are read with typed getters; every
            // other key goes through the generic get and its string form.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                builder.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                builder.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                builder.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return builder.toString();
    }
}
