/*
 * Carries the notice of a new dynamic, tagged MF:DynamicMsg, as Gson-mapped nested classes whose
 * only state is the extra. Every way in, from JSON bytes or from a parcel, ends in the constructor
 * that stores that extra.
 */
package com.gj.rong.message;

import android.os.Parcel;

import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageTypeTag;
import com.google.gson.annotations.SerializedName;

/**
 * Tells that the peer published a new dynamic: its text, time, kind and picture.
 */
@MessageTypeTag(value = "MF:DynamicMsg", flag = 3)
public class CustomDynamicMessage extends MessageContent {
    /**
     * Gson fills this from the JSON key "extra"; the fields of Extra and Video map to their keys
     * in the same way.
     */
    @SerializedName("extra")
    private Extra extra;

    public CustomDynamicMessage(Extra extra) {
        this.extra = extra;
    }

    public CustomDynamicMessage(byte[] data) {
        // Only the decoded extra is kept; the temporary instance is dropped.
        this(fromJsonBytes(data, CustomDynamicMessage.class).extra);
    }

    protected CustomDynamicMessage(Parcel in) {
        // The parcel is expected to hold the message as one JSON byte array, which is decoded like
        // any received message.
        this(in.createByteArray());
    }

    public Extra getExtra() {
        return extra;
    }

    public static final Creator<CustomDynamicMessage> CREATOR = new Creator<CustomDynamicMessage>() {
        @Override
        public CustomDynamicMessage createFromParcel(Parcel in) {
            return new CustomDynamicMessage(in);
        }

        @Override
        public CustomDynamicMessage[] newArray(int size) {
            return new CustomDynamicMessage[size];
        }
    };

    public static class Extra {
        @SerializedName("content")
        public String content;
        /** Seconds since the epoch. */
        @SerializedName("createTime")
        public long createTime;
        /** 2 is a video dynamic, shown by its cover; others show their picture. */
        @SerializedName("dynamicType")
        public int dynamicType;
        @SerializedName("video")
        public Video video;
        @SerializedName("sourceImg")
        public String sourceImg;
    }

    /**
     * Of a video dynamic only the cover address is read.
     */
    public static class Video {
        @SerializedName("coverUrl")
        public String coverUrl;
    }
}
