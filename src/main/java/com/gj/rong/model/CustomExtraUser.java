package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The sender's membership and audit state in a custom message's extra, and the tag that finds the
 * message again in the history.
 */
public class CustomExtraUser implements Parcelable {
    // 1包月 2包季 3包年 4包月
    @SerializedName("vipType")
    public int vipType;
    // 会员等级
    @SerializedName("memberLevel")
    public int memberLevel;
    // 11: a gift the sender bought
    @SerializedName("consumptionType")
    public int consumptionType;
    @SerializedName("auditPassed")
    public boolean auditPassed;
    @SerializedName("tag")
    public String tag;

    public CustomExtraUser() {
    }

    /**
     * Same order as writeToParcel: vipType, memberLevel, consumptionType, auditPassed, then tag.
     */
    protected CustomExtraUser(Parcel in) {
        vipType = in.readInt();
        memberLevel = in.readInt();
        consumptionType = in.readInt();
        // The boolean travels as one byte, 1 for true and 0 for false. Any nonzero byte reads as
        // true.
        auditPassed = in.readByte() != 0;
        tag = in.readString();
    }

    public boolean isAuditPassed() {
        return auditPassed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(vipType);
        dest.writeInt(memberLevel);
        dest.writeInt(consumptionType);
        // Parcel of this API level has no plain boolean write here, so a byte carries it.
        dest.writeByte((byte) (auditPassed ? 1 : 0));
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds the object through this field, which must be named CREATOR.
     */
    public static final Creator<CustomExtraUser> CREATOR = new Creator<CustomExtraUser>() {
        @Override
        public CustomExtraUser createFromParcel(Parcel in) {
            return new CustomExtraUser(in);
        }

        @Override
        public CustomExtraUser[] newArray(int size) {
            return new CustomExtraUser[size];
        }
    };
}
