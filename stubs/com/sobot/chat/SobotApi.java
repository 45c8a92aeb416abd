/*
 * STAND-IN for the Sobot customer service SDK (not served): keeps the chat the app opened, the title it
 * shows and the unread counts per partner, as the service would; there is no chat screen.
 */
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Map;

public class SobotApi {
    /** The chat now open, and the title it shows. */
    public static Information openChat;
    public static String chatTitle;
    static SobotChatTitleDisplayMode titleMode;
    static String fixedTitle;
    public static final Map<String, Integer> unreadCounts = new HashMap<>();

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String text, boolean enabled) {
        titleMode = enabled ? mode : null;
        fixedTitle = text;
    }

    public static void startSobotChat(Context context, Information info) {
        openChat = info;
        chatTitle = titleMode == SobotChatTitleDisplayMode.ShowFixedText ? fixedTitle : info.user_nick;
    }

    public static void clearAllUnreadCount(Context context, String partnerid) {
        unreadCounts.put(partnerid, 0);
    }
}
