package com.gj.rong.utils;

import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.message.CustomNotifMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.IntimacyEffectMessage;
import com.gj.rong.message.InviteCallMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageTypeTag;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.room.message.RoomCustomerAtMessage;
import com.gj.rong.room.message.RoomCustomerMessage;
import com.gj.rong.room.message.RoomHideMessage;
import com.gj.rong.room.message.RoomNotifyMessage;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import tv.zenlemex.core.log.Logger;

/**
 * Between IM messages and their contents. A custom element carries its content's {@link MessageTypeTag}
 * value in its description and the content's encode() bytes as its data; a text element is a
 * {@link TextMessage}. Methods taking an Object take an IM message; a content passed instead is its own
 * content.
 */
public class RongMessageHelper {
    private static final String TAG = "RongMessageHelper";

    /**
     * Only these classes can be decoded. Each one must carry a MessageTypeTag, or the static block
     * throws at class load.
     */
    private static final Class<?>[] CONTENT_TYPES = {
            CustomerMessage.class, CustomAutoGreetMessage.class, CustomCallMessage.class, InviteCallMessage.class,
            CustomDynamicMessage.class, CustomDynamicNotifyMessage.class, CustomNotifMessage.class,
            IntimacyEffectMessage.class, RoomCustomerMessage.class, RoomCustomerAtMessage.class,
            RoomNotifyMessage.class, RoomHideMessage.class,
    };
    private static final Map<String, Class<?>> TYPES_BY_TAG = new HashMap<>();
    /** Each IM message's decoded content while the app runs, so its local state (a voice's play state) stays. */
    private static final Map<V2TIMMessage, MessageContent> CONTENTS = new WeakHashMap<>();

    static {
        for (Class<?> type : CONTENT_TYPES) {
            // If two classes share a tag value, the one listed later wins.
            TYPES_BY_TAG.put(type.getAnnotation(MessageTypeTag.class).value(), type);
        }
    }

    /** The message's content, or null when it has none this app knows or its data does not decode. */
    public static MessageContent toMessageContent(Object message) {
        // A content passed in is returned as is.
        if (message instanceof MessageContent) {
            return (MessageContent) message;
        }
        if (!(message instanceof V2TIMMessage)) {
            return null;
        }
        // Decoded once per message object. A null result is not stored, so an undecodable message
        // is tried again on each call.
        return CONTENTS.computeIfAbsent((V2TIMMessage) message, RongMessageHelper::decode);
    }

    private static MessageContent decode(V2TIMMessage timMessage) {
        if (timMessage.getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT) {
            return new TextMessage(timMessage.getTextElem().getText());
        }
        V2TIMCustomElem elem = timMessage.getCustomElem();
        // No custom element, or no data: there is nothing to decode.
        if (elem == null || elem.getData() == null) {
            return null;
        }
        // The description holds the tag value that createMessage put there. An unknown tag gives
        // null.
        Class<?> type = TYPES_BY_TAG.get(elem.getDescription());
        if (type == null) {
            return null;
        }
        try {
            // The cast to Object passes the array as one argument instead of spreading it as
            // varargs. getConstructor finds only public constructors.
            return (MessageContent) type.getConstructor(byte[].class).newInstance((Object) elem.getData());
        } catch (ReflectiveOperationException | RuntimeException e) {
            Logger.error(TAG, "undecodable " + elem.getDescription() + ": " + e);
            return null;
        }
    }

    /** A new IM message holding the content, to send. */
    public static V2TIMMessage createMessage(MessageContent content) {
        if (content instanceof TextMessage) {
            // A text content is sent as an IM text element holding the plain string, not JSON.
            return V2TIMManager.getMessageManager().createTextMessage(((TextMessage) content).getContent());
        }
        // The description carries the tag value so that decode finds the class again. A class
        // without the tag throws here.
        return V2TIMManager.getMessageManager().createCustomMessage(content.encode(),
                content.getClass().getAnnotation(MessageTypeTag.class).value(), null);
    }

    public static boolean hasMessageContent(Object message) {
        if (message instanceof MessageContent) {
            return true;
        }
        // Only checks that an element is present; toMessageContent may still give null.
        return message instanceof V2TIMMessage && (((V2TIMMessage) message).getTextElem() != null
                || ((V2TIMMessage) message).getCustomElem() != null);
    }

    /** Writes the content back into the message, e.g. after its voice was played. */
    public static void updateContent(Object message, MessageContent content) {
        // Only custom messages are rewritten; a text message is left as it is.
        if (message instanceof V2TIMMessage && ((V2TIMMessage) message).getCustomElem() != null) {
            ((V2TIMMessage) message).getCustomElem().setData(content.encode());
        }
    }

    public static boolean isTimMessage(Object message) {
        return message instanceof V2TIMMessage;
    }

    public static boolean isSelf(Object message) {
        return message instanceof V2TIMMessage && ((V2TIMMessage) message).isSelf();
    }

    /** The send time in milliseconds. */
    public static long getTimestamp(Object message) {
        // The IM gives seconds: 12 s becomes 12000 ms. Anything other than an IM message gives 0.
        return message instanceof V2TIMMessage ? ((V2TIMMessage) message).getTimestamp() * 1000 : 0;
    }

    public static String getMessageId(Object message) {
        // Null for anything other than an IM message.
        return message instanceof V2TIMMessage ? ((V2TIMMessage) message).getMsgID() : null;
    }

    /** The other user of the conversation. */
    public static String getTargetId(Object message) {
        return message instanceof V2TIMMessage ? ((V2TIMMessage) message).getUserID() : null;
    }
}
