/*
 * Holds the strings that describe one mount: id, name, action and per-platform asset references in
 * plain, SVGA and VAP forms. Gson fills it from JSON keys that match the field names, or it is
 * rebuilt from a Parcel. The Parcel path depends on writeToParcel and the Parcel constructor
 * handling the eight strings in the same sequence. The getters and setters read and replace fields
 * without checks, so any field may be null.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 坐骑数据对象
 */

public class MountData implements Parcelable {

    /**
     * Android looks up the Parcelable factory by this exact static name. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<MountData> CREATOR = new Creator<MountData>() {
        @Override
        public MountData createFromParcel(Parcel in) {
            return new MountData(in);
        }

        @Override
        public MountData[] newArray(int size) {
            return new MountData[size];
        }
    };

    @SerializedName("mountId")
    private String mountId;

    @SerializedName("mountName")
    private String mountName;

    @SerializedName("mountAction")
    private String mountAction;

    @SerializedName("iosMount")
    private String iosMount;

    @SerializedName("androidMount")
    private String androidMount;

    @SerializedName("iosSvgaMount")
    private String iosSvgaMount;

    @SerializedName("androidSvgaMount")
    private String androidSvgaMount;

    @SerializedName("androidVapMount")
    private String androidVapMount;


    /**
     * Gson can build instances through this no-arg constructor, so each field starts null until a
     * matching JSON key fills it.
     */
    public MountData() {
    }

    /**
     * Reads the eight strings back in writeToParcel's order: id, name, action, iOS, Android, iOS
     * SVGA, Android SVGA, Android VAP. Moving one read, or adding a field on one side only, shifts
     * every later value into the wrong field.
     */
    protected MountData(Parcel in) {
        mountId = in.readString();
        mountName = in.readString();
        mountAction = in.readString();
        iosMount = in.readString();
        androidMount = in.readString();
        iosSvgaMount = in.readString();
        androidSvgaMount = in.readString();
        androidVapMount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null and readString returns it, so an absent asset comes back as null
     * rather than as an empty string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mountId);
        dest.writeString(mountName);
        dest.writeString(mountAction);
        dest.writeString(iosMount);
        dest.writeString(androidMount);
        dest.writeString(iosSvgaMount);
        dest.writeString(androidSvgaMount);
        dest.writeString(androidVapMount);
    }

    public String getMountId() {
        return mountId;
    }

    public void setMountId(String mountId) {
        this.mountId = mountId;
    }

    public String getMountName() {
        return mountName;
    }

    public void setMountName(String mountName) {
        this.mountName = mountName;
    }

    public String getMountAction() {
        return mountAction;
    }

    public void setMountAction(String mountAction) {
        this.mountAction = mountAction;
    }

    public String getIosMount() {
        return iosMount;
    }

    public void setIosMount(String iosMount) {
        this.iosMount = iosMount;
    }

    public String getAndroidMount() {
        return androidMount;
    }

    public void setAndroidMount(String androidMount) {
        this.androidMount = androidMount;
    }

    public String getIosSvgaMount() {
        return iosSvgaMount;
    }

    public void setIosSvgaMount(String iosSvgaMount) {
        this.iosSvgaMount = iosSvgaMount;
    }

    public String getAndroidSvgaMount() {
        return androidSvgaMount;
    }

    public void setAndroidSvgaMount(String androidSvgaMount) {
        this.androidSvgaMount = androidSvgaMount;
    }

    public String getAndroidVapMount() {
        return androidVapMount;
    }

    public void setAndroidVapMount(String androidVapMount) {
        this.androidVapMount = androidVapMount;
    }
}
