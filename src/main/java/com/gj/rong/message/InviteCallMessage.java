/*
 * Content of a call invitation: a text and its CustomExtra, with building and parcel work left to
 * CustomExtraMessage. It is tagged "MF:InviteCallMsg" with flag 3, so it is stored and counted as
 * unread.
 */
package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageTypeTag;

/**
 * An invitation to a voice or video call: a text and its {@link CustomExtra}.
 */
@MessageTypeTag(value = "MF:InviteCallMsg", flag = 3)
public class InviteCallMessage extends CustomExtraMessage {

    public InviteCallMessage() {
    }

    public InviteCallMessage(String content, CustomExtra extra) {
        super(content, extra);
    }

    public InviteCallMessage(byte[] data) {
        // RongMessageHelper calls this through reflection; the JSON becomes a temporary instance
        // that is passed whole to the parent.
        super(fromJsonBytes(data, InviteCallMessage.class));
    }

    protected InviteCallMessage(Parcel in) {
        super(in);
    }

    public static final Creator<InviteCallMessage> CREATOR = new Creator<InviteCallMessage>() {
        @Override
        public InviteCallMessage createFromParcel(Parcel in) {
            return new InviteCallMessage(in);
        }

        @Override
        public InviteCallMessage[] newArray(int size) {
            return new InviteCallMessage[size];
        }
    };
}
