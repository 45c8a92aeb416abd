/*
 * Wraps an IM message's status in a MessageState, which tells whether it can be revoked.
 */
package com.gj.rong.tim;

import com.gj.rong.message.MessageState;
import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageStateHelper {

    public static MessageState getState(V2TIMMessage message) {
        return new MessageState(message.getStatus());
    }
}
