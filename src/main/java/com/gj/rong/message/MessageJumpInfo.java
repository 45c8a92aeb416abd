package com.gj.rong.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One link in a message's text: the words of the text that carry it (text) and where it leads (type and
 * the ids and parameter of that place).
 */
public class MessageJumpInfo implements Parcelable {
    /** The words of the message text that become the link. */
    @SerializedName("text")
    public String text;
    @SerializedName("type")
    public String type;
    @SerializedName("uid")
    public String uid;
    @SerializedName("userId")
    public String userId;
    @SerializedName("familyId")
    public String familyId;
    @SerializedName("title")
    public String title;
    @SerializedName("jumpParam")
    public String jumpParam;
    @SerializedName("reportId")
    public String reportId;

    public MessageJumpInfo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. A new field must go in at the
     * same place in both, or every later field shifts.
     */
    protected MessageJumpInfo(Parcel in) {
        text = in.readString();
        type = in.readString();
        uid = in.readString();
        userId = in.readString();
        familyId = in.readString();
        title = in.readString();
        jumpParam = in.readString();
        reportId = in.readString();
    }

    /**
     * All eight fields are strings. A null field is written as null and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(uid);
        dest.writeString(userId);
        dest.writeString(familyId);
        dest.writeString(title);
        dest.writeString(jumpParam);
        dest.writeString(reportId);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcel rebuilds the object through this field, which must be named CREATOR.
     */
    public static final Creator<MessageJumpInfo> CREATOR = new Creator<MessageJumpInfo>() {
        @Override
        public MessageJumpInfo createFromParcel(Parcel in) {
            return new MessageJumpInfo(in);
        }

        @Override
        public MessageJumpInfo[] newArray(int size) {
            return new MessageJumpInfo[size];
        }
    };
}
