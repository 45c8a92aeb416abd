/*
 * Bundles everything a custom room message carries besides its text: the message info, an optional
 * gift and recipient, the sender, a red packet, mic positions for gift animations, an animation
 * and a free extra string. Gson maps it from the message's "extra" JSON object. The Parcel code
 * writes and reads the members in one fixed sequence and nests each member's own Parcelable
 * layout.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomCustomExtra implements Parcelable {

    @SerializedName("msgInfo")
    public RoomMessageInfo msgInfo;
    /**
     *送礼物
     */
    @SerializedName("gift")
    public RoomGiftInfo gift;
    /**
     *接受者
     */
    @SerializedName("toUser")
    @Nullable
    public SimpleUserInfo toUser;
    /**
     * 发送者
     */
    @SerializedName("user")
    public SimpleUserInfo user;
    /**
     * 红包数据
     */
    @SerializedName("redPackage")
    public RedPackageInfo redPackage;

    /**
     * 礼物动画对应的麦位置索引&人员信息
     */
    @SerializedName("mic")
    public List<RoomGiftMicInfo> micList;

    @SerializedName("animation")
    public RoomAnimation animation;

    public String extraInfo;

    public RoomCustomExtra() {}

    /**
     * Prints only the first five members; extraInfo, micList and animation are left out.
     */
    @Override
    public String toString() {
        return "RoomCustomExtra{" +
                "msgInfo=" + msgInfo +
                ", gift=" + gift +
                ", toUser=" + toUser +
                ", user=" + user +
                ", redPackage=" + redPackage +
                '}';
    }

    /**
     * Reads in writeToParcel's order. readParcelable returns null where writeParcelable was given
     * null, and createTypedArrayList returns null for a list written as null, so any member may be
     * absent afterwards.
     */
    protected RoomCustomExtra(Parcel in) {
        msgInfo = in.readParcelable(RoomMessageInfo.class.getClassLoader());
        gift = in.readParcelable(RoomGiftInfo.class.getClassLoader());
        toUser = in.readParcelable(SimpleUserInfo.class.getClassLoader());
        user = in.readParcelable(SimpleUserInfo.class.getClassLoader());
        redPackage = in.readParcelable(RedPackageInfo.class.getClassLoader());
        extraInfo = in.readString();
        micList = in.createTypedArrayList(RoomGiftMicInfo.CREATOR);
        animation = in.readParcelable(RoomAnimation.class.getClassLoader());
    }

    public static final Creator<RoomCustomExtra> CREATOR = new Creator<RoomCustomExtra>() {
        @Override
        public RoomCustomExtra createFromParcel(Parcel in) {
            return new RoomCustomExtra(in);
        }

        @Override
        public RoomCustomExtra[] newArray(int size) {
            return new RoomCustomExtra[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here defines the parcel layout: msgInfo, gift, toUser, user, redPackage, extraInfo,
     * micList, animation.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeParcelable(msgInfo, flags);
        dest.writeParcelable(gift, flags);
        dest.writeParcelable(toUser, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(redPackage, flags);
        dest.writeString(extraInfo);
        // writeTypedList writes each element through its own writeToParcel without a class name,
        // so the reader needs RoomGiftMicInfo.CREATOR rather than a class loader.
        dest.writeTypedList(micList);
        dest.writeParcelable(animation, flags);
    }
}
