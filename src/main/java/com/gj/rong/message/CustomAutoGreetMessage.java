/*
 * Declares the auto-greeting content type, tagged MF:AutoGreetMsg. Its text and extra, and their
 * JSON and parcel encoding, all come from CustomExtraMessage; each constructor only forwards to
 * it.
 */
package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageTypeTag;

/**
 * An automatic greeting sent for the user: a text and its {@link CustomExtra}.
 */
@MessageTypeTag(value = "MF:AutoGreetMsg", flag = 3)
public class CustomAutoGreetMessage extends CustomExtraMessage {

    public CustomAutoGreetMessage() {
    }

    public CustomAutoGreetMessage(String content, CustomExtra extra) {
        super(content, extra);
    }

    public CustomAutoGreetMessage(byte[] data) {
        // Decodes the JSON into a throwaway instance, then copies its content and extra across
        // through CustomExtraMessage's copying constructor.
        super(fromJsonBytes(data, CustomAutoGreetMessage.class));
    }

    protected CustomAutoGreetMessage(Parcel in) {
        super(in);
    }

    /**
     * Parcels are read by CustomExtraMessage, whose read order (extra, then content) matches its
     * writeToParcel.
     */
    public static final Creator<CustomAutoGreetMessage> CREATOR = new Creator<CustomAutoGreetMessage>() {
        @Override
        public CustomAutoGreetMessage createFromParcel(Parcel in) {
            return new CustomAutoGreetMessage(in);
        }

        @Override
        public CustomAutoGreetMessage[] newArray(int size) {
            return new CustomAutoGreetMessage[size];
        }
    };
}
