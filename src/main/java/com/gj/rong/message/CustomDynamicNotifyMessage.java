/*
 * Carries the notice of a comment or reply on a dynamic, tagged MF:DynamicNotifyMsg, as
 * Gson-mapped nested classes under one extra. Both the byte and the parcel constructors go through
 * JSON decoding to the constructor that stores the extra.
 */
package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageTypeTag;
import com.google.gson.annotations.SerializedName;

/**
 * Tells of a comment (notifyType 1) or a reply on a dynamic.
 */
@MessageTypeTag(value = "MF:DynamicNotifyMsg", flag = 3)
public class CustomDynamicNotifyMessage extends MessageContent {
    @SerializedName("extra")
    private Extra extra;

    public CustomDynamicNotifyMessage(Extra extra) {
        this.extra = extra;
    }

    public CustomDynamicNotifyMessage(byte[] data) {
        // Decodes the JSON bytes and keeps only the extra of the decoded instance.
        this(fromJsonBytes(data, CustomDynamicNotifyMessage.class).extra);
    }

    protected CustomDynamicNotifyMessage(Parcel in) {
        // The parcel is read as one byte array of JSON and decoded through the byte constructor.
        this(in.createByteArray());
    }

    public Extra getExtra() {
        return extra;
    }

    public static final Creator<CustomDynamicNotifyMessage> CREATOR = new Creator<CustomDynamicNotifyMessage>() {
        @Override
        public CustomDynamicNotifyMessage createFromParcel(Parcel in) {
            return new CustomDynamicNotifyMessage(in);
        }

        @Override
        public CustomDynamicNotifyMessage[] newArray(int size) {
            return new CustomDynamicNotifyMessage[size];
        }
    };

    public static class Extra {
        @SerializedName("notifyType")
        public int notifyType;
        @SerializedName("comment")
        public Comment comment;
    }

    /**
     * The comment the notice is about; its ids are longs, and the page's reply tap passes
     * commentId on as a string.
     */
    public static class Comment {
        @SerializedName("commentId")
        public long commentId;
        /** The user who wrote the comment or reply. */
        @SerializedName("anchorId")
        public String anchorId;
        @SerializedName("anchorName")
        public String anchorName;
        @SerializedName("content")
        public String content;
        @SerializedName("shadowCommentId")
        public long shadowCommentId;
    }
}
