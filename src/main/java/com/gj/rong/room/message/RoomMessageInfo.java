package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * What a room message says: its text, kind (msgType TxtMsg, ImgMsg, EmoMsg; type 1 private, 2 public,
 * 3 gift), image and the ids it mentions.
 */
public class RoomMessageInfo implements Parcelable {
    @SerializedName("content")
    public String content;
    @SerializedName("msgType")
    public String msgType;
    @SerializedName("type")
    public int type;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("atList")
    public List<String> atList;

    public RoomMessageInfo() {
    }

    /**
     * Same order as writeToParcel. A change to one must be made in the other.
     */
    protected RoomMessageInfo(Parcel in) {
        content = in.readString();
        msgType = in.readString();
        type = in.readInt();
        imgUrl = in.readString();
        // A list written as null reads back as null; an empty list reads back empty.
        atList = in.createStringArrayList();
    }

    /** The text shown for the message in the conversation list. */
    public String getShowContent() {
        // Never null: a missing text shows as empty.
        return content == null ? "" : content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(msgType);
        dest.writeInt(type);
        dest.writeString(imgUrl);
        dest.writeStringList(atList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomMessageInfo> CREATOR = new Creator<RoomMessageInfo>() {
        @Override
        public RoomMessageInfo createFromParcel(Parcel in) {
            return new RoomMessageInfo(in);
        }

        @Override
        public RoomMessageInfo[] newArray(int size) {
            return new RoomMessageInfo[size];
        }
    };
}
