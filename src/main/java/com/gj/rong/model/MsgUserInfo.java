/*
 * Holds the user fields attached to a custom message: id, avatar, name, city, VIP level, mbId and
 * remark. Gson fills it by key, and it is Parcelable with a field order shared between the Parcel
 * constructor and writeToParcel.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 定制消息中关联的用户id信息
 */
public class MsgUserInfo implements Parcelable {

    // 客户端要求必须为string类型
    @SerializedName("id")
    public String id;

    @SerializedName("icon")
    public String icon;

    @SerializedName("name")
    public String name;

    // 客户端要求必须为string类型
    @SerializedName("locationCity")
    public String locationCity;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;

    @SerializedName("remark")
    public String remark;

    public MsgUserInfo() {
    }

    /**
     * The read order is icon, name, id, city, vipLevel, mbId, remark. This differs from the
     * declaration order, but it matches writeToParcel and must stay in sync with it.
     */
    protected MsgUserInfo(Parcel in) {
        icon = in.readString();
        name = in.readString();
        id = in.readString();
        locationCity = in.readString();
        vipLevel = in.readInt();
        mbId = in.readInt();
        remark = in.readString();
    }

    /**
     * remark is not printed.
     */
    public String toString() {
        return "MsgUserInfo{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", locationCity='" + locationCity + '\'' +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                "}";
    }

    public static final Creator<MsgUserInfo> CREATOR = new Creator<MsgUserInfo>() {
        @Override
        public MsgUserInfo createFromParcel(Parcel in) {
            return new MsgUserInfo(in);
        }

        @Override
        public MsgUserInfo[] newArray(int size) {
            return new MsgUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads, and remark comes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(id);
        dest.writeString(locationCity);
        dest.writeInt(vipLevel);
        dest.writeInt(mbId);
        dest.writeString(remark);
    }

}
