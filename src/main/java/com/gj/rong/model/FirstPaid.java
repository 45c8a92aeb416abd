package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The first-payment notice of a custom message's extra. Nothing in this part of the app reads its fields.
 */
public class FirstPaid implements Parcelable {

    public FirstPaid() {
    }

    /**
     * Reads nothing and writeToParcel writes nothing, so it comes out of a parcel empty. Reads and
     * writes must stay paired in order.
     */
    protected FirstPaid(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FirstPaid> CREATOR = new Creator<FirstPaid>() {
        @Override
        public FirstPaid createFromParcel(Parcel in) {
            return new FirstPaid(in);
        }

        @Override
        public FirstPaid[] newArray(int size) {
            return new FirstPaid[size];
        }
    };
}
