/*
 * Carries a system notice inside a conversation, tagged MF:NotifMsg, whose only state is a content
 * string. The JSON, parcel and direct constructors all end in the one that stores it, and the
 * parcel form is that single string.
 */
package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageTypeTag;
import com.google.gson.annotations.SerializedName;

/**
 * A notice of the system in the conversation, e.g. that the peer's account is disabled.
 */
@MessageTypeTag(value = "MF:NotifMsg", flag = 1)
public class CustomNotifMessage extends MessageContent {
    @SerializedName("content")
    private String content;

    public CustomNotifMessage(String content) {
        this.content = content;
    }

    public CustomNotifMessage(byte[] data) {
        // Decodes the JSON bytes and keeps only their content.
        this(fromJsonBytes(data, CustomNotifMessage.class).content);
    }

    protected CustomNotifMessage(Parcel in) {
        // Reads the single string writeToParcel writes, so the two must stay in step if a field is
        // added.
        this(in.readString());
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
    }

    public static final Creator<CustomNotifMessage> CREATOR = new Creator<CustomNotifMessage>() {
        @Override
        public CustomNotifMessage createFromParcel(Parcel in) {
            return new CustomNotifMessage(in);
        }

        @Override
        public CustomNotifMessage[] newArray(int size) {
            return new CustomNotifMessage[size];
        }
    };
}
