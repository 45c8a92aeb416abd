package com.gj.rong.cache;

import com.gj.rong.message.MessageExtra;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The local extras of sent messages while the app runs, kept by message (a failed send has no id yet).
 */
public class MessageExtraCache {
    /**
     * Entries are held by weak keys, so an entry goes once its message is held nowhere else. The
     * map is not synchronized.
     */
    private static final Map<V2TIMMessage, MessageExtra> EXTRAS = new WeakHashMap<>();

    public static MessageExtra get(V2TIMMessage message) {
        return EXTRAS.get(message);
    }

    public static void put(V2TIMMessage message, MessageExtra extra) {
        EXTRAS.put(message, extra);
    }
}
