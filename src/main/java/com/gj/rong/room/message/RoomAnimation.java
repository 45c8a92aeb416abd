package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The animation a room game message plays; it travels in the message's JSON and in the extra's
 * parcel. Nothing in this part of the app reads its fields.
 */
public class RoomAnimation implements Parcelable {

    public RoomAnimation() {
    }

    /**
     * Reads nothing and writeToParcel writes nothing, so it comes out of a parcel empty. Reads and
     * writes must stay paired in order.
     */
    protected RoomAnimation(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomAnimation> CREATOR = new Creator<RoomAnimation>() {
        @Override
        public RoomAnimation createFromParcel(Parcel in) {
            return new RoomAnimation(in);
        }

        @Override
        public RoomAnimation[] newArray(int size) {
            return new RoomAnimation[size];
        }
    };
}
