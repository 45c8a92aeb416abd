package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The automatic greeting a custom message's extra refers to. Nothing in this part of the app reads its fields.
 */
public class AutoGreetContentBean implements Parcelable {

    public AutoGreetContentBean() {
    }

    /**
     * Reads nothing and writeToParcel writes nothing, so it comes out of a parcel empty. A field
     * added later must be written and read in the same order.
     */
    protected AutoGreetContentBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AutoGreetContentBean> CREATOR = new Creator<AutoGreetContentBean>() {
        @Override
        public AutoGreetContentBean createFromParcel(Parcel in) {
            return new AutoGreetContentBean(in);
        }

        @Override
        public AutoGreetContentBean[] newArray(int size) {
            return new AutoGreetContentBean[size];
        }
    };
}
