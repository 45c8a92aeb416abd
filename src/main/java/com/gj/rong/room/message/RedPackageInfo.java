/*
 * Carries the red packet details inside a custom room message: id, coin amount, title, sender
 * identity and VIP data, a type, a timer and a send time. Gson fills it from JSON, and the Parcel
 * constructor and writeToParcel move it between components.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * IM消息 自定义消息体中红包details属性
 */
public class RedPackageInfo implements Parcelable {

    @SerializedName("id")
    public String redPackageId;

    @SerializedName("coin")
    public long coinAmount;

    @SerializedName("title")
    public String title;

    @SerializedName("identity")
    public int identity;

    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;

    /**
     * These defaults hold when Gson builds the object through the no-arg constructor and the JSON
     * lacks the key, so type stays 1, timer 180 and sendTime 0.
     */
    @SerializedName("type")
    public int type = 1;

    /**
     * timer and sendTime are boxed Longs written with writeValue and read with readValue, which
     * store a type tag, so a null value comes back as null.
     */
    @SerializedName("timer")
    public Long timer = 180l;

    @SerializedName("sendTime")
    public Long sendTime = 0L;


    public RedPackageInfo() {
    }

    /**
     * Read order must match writeToParcel: id, coin, title, identity, vipLevel, mbId, type, timer,
     * sendTime. A reordered or skipped read shifts every later value.
     */
    protected RedPackageInfo(Parcel in) {
        redPackageId = in.readString();
        coinAmount = in.readLong();
        title = in.readString();
        identity = in.readInt();
        vipLevel = in.readInt();
        mbId = in.readInt();
        type = in.readInt();
        timer = (Long) in.readValue(Long.class.getClassLoader());
        sendTime = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(redPackageId);
        dest.writeLong(coinAmount);
        dest.writeString(title);
        dest.writeInt(identity);
        dest.writeInt(vipLevel);
        dest.writeInt(mbId);
        dest.writeInt(type);
        dest.writeValue(timer);
        dest.writeValue(sendTime);
    }

    /**
     * Only id, coin, title, identity, vipLevel and mbId appear in the text; type, timer and
     * sendTime are left out.
     */
    @Override
    public String toString() {
        return "RedPackageInfo{" +
                "id=" + redPackageId +
                ", coin=" + coinAmount +
                ", title='" + title + '\'' +
                ", identity=" + identity +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                '}';
    }

    public static final Creator<RedPackageInfo> CREATOR = new Creator<RedPackageInfo>() {
        @Override
        public RedPackageInfo createFromParcel(Parcel in) {
            return new RedPackageInfo(in);
        }

        @Override
        public RedPackageInfo[] newArray(int size) {
            return new RedPackageInfo[size];
        }
    };

}
