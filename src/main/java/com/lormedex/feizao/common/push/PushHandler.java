/*
 * Turns a custom push into a system notification. Tapping it sends an opened-notification
 * broadcast, carrying the push's extras, to JPushReceiver. handleNotificationOpened stores the
 * push in the given PushHelper and starts the app's launch activity.
 */
package com.lormedex.feizao.common.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.lormedex.feizao.receiver.JPushReceiver;

import cn.jpush.android.api.JPushInterface;

/**
 * Shows a custom push as a notification; tapping it comes back to the receiver as an opened
 * notification, which hands the push to PushHelper and brings the app up.
 */
public class PushHandler {
    static final String CHANNEL_ID = "push";

    public void handleMessage(Context context, PushMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The hash of uniqueId is both the notification id and the PendingIntent request code, so
        // a repeat of the same push replaces its notification, while other pushes keep their own
        // notification and intent.
        int id = message.uniqueId.hashCode();
        Intent open = new Intent(context, JPushReceiver.class).setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        if (message.extras != null) {
            open.putExtras(message.extras);
        }
        // FLAG_UPDATE_CURRENT puts the latest extras into an existing pending intent with the same
        // request code; FLAG_IMMUTABLE is added only from API 23, where it exists.
        PendingIntent tap = PendingIntent.getBroadcast(context, id, open,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel; creating a channel that already
            // exists leaves it as it is, so this can run on every push.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(message.title)
                .setContentText(message.content)
                .setContentIntent(tap)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    public void handleNotificationOpened(Context context, PushMessage message, PushHelper helper) {
        helper.setOpenedMessage(message);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // NEW_TASK is needed because the context may not be an activity, such as a receiver's.
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
