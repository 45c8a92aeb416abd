package com.gj.rong.message;

import com.tencent.imsdk.v2.V2TIMMessage;

/**
 * A message's status in the IM (V2TIMMessage's status values) and what it allows.
 */
public class MessageState {
    private final int status;

    /**
     * Any value other than the send-success status makes canRevoke false, including sending and
     * failed.
     */
    public MessageState(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** Only a message that reached the server can be revoked. */
    public boolean canRevoke() {
        return status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
    }
}
