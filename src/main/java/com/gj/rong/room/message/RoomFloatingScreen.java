package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The floating-screen bullet of a room gift (弹幕). Nothing in this part of the app reads its fields.
 */
public class RoomFloatingScreen implements Parcelable {

    public RoomFloatingScreen() {
    }

    /**
     * Reads nothing and writeToParcel writes nothing, so it comes out of a parcel empty. Reads and
     * writes must stay paired in order.
     */
    protected RoomFloatingScreen(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomFloatingScreen> CREATOR = new Creator<RoomFloatingScreen>() {
        @Override
        public RoomFloatingScreen createFromParcel(Parcel in) {
            return new RoomFloatingScreen(in);
        }

        @Override
        public RoomFloatingScreen[] newArray(int size) {
            return new RoomFloatingScreen[size];
        }
    };
}
