/*
 * Declares the call-record content type, tagged MF:CallMsg. Its text, extra and their encoding all
 * come from CustomExtraMessage, to which each constructor forwards.
 */
package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageTypeTag;

/**
 * The record of a voice or video call: a text and its {@link CustomExtra}.
 */
@MessageTypeTag(value = "MF:CallMsg", flag = 3)
public class CustomCallMessage extends CustomExtraMessage {

    public CustomCallMessage() {
    }

    public CustomCallMessage(String content, CustomExtra extra) {
        super(content, extra);
    }

    public CustomCallMessage(byte[] data) {
        // Decodes the JSON into a temporary instance and takes over its content and extra.
        super(fromJsonBytes(data, CustomCallMessage.class));
    }

    protected CustomCallMessage(Parcel in) {
        super(in);
    }

    /**
     * The inherited writeToParcel and the Parcel constructor use the same field order, so the
     * round trip holds.
     */
    public static final Creator<CustomCallMessage> CREATOR = new Creator<CustomCallMessage>() {
        @Override
        public CustomCallMessage createFromParcel(Parcel in) {
            return new CustomCallMessage(in);
        }

        @Override
        public CustomCallMessage[] newArray(int size) {
            return new CustomCallMessage[size];
        }
    };
}
