/*
 * Holds one mic slot's gift state: the slot position, the uid seated there and a charm count. Gson
 * fills it from JSON through the SerializedName keys, and it is passed between Android components
 * as a Parcelable.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RoomGiftMicInfo implements Parcelable {

    @SerializedName("position")
    public int position;
    @SerializedName("uid")
    public String uid;
    @SerializedName("charm")
    public int charm;

    /**
     * Reads an int, then a string, then an int, the same order writeToParcel writes them. Changing
     * one side only would shift every later read.
     */
    protected RoomGiftMicInfo(Parcel in) {
        position = in.readInt();
        uid = in.readString();
        charm = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(uid);
        dest.writeInt(charm);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomGiftMicInfo> CREATOR = new Creator<RoomGiftMicInfo>() {
        @Override
        public RoomGiftMicInfo createFromParcel(Parcel in) {
            return new RoomGiftMicInfo(in);
        }

        @Override
        public RoomGiftMicInfo[] newArray(int size) {
            return new RoomGiftMicInfo[size];
        }
    };
}
