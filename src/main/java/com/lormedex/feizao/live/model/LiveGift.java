/*
 * Carries one gift's data as public fields so it can be passed between Android components in a
 * Parcel. writeToParcel flattens every field in a fixed sequence, and the protected constructor,
 * reached through CREATOR, reads them back in that same sequence, so the two must change together.
 * Booleans travel as one byte, 1 for true and 0 for false. The GIFT_TYPE constants are plain int
 * codes that no shown member reads, while ifCanSendMultiple derives its rule from showType.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveGift implements Parcelable {
    /**普通礼物*/
    public static final int GIFT_TYPE_NORMAL = 1;
    /**幸运宝箱*/
    public static final int GIFT_TYPE_LUCKY_BOX = 2;
    /**贵族礼物*/
    public static final int GIFT_TYPE_VIP = 3;
    /**超级礼物*/
    public static final int GIFT_TYPE_SUPER = 4;
    /**王者套装*/
    public static final int GIFT_TYPE_KING_SUITE = 5;

    public String pkgItemsetId;
    /** 礼物包id */
    public String pid;
    /** 礼物数量 */
    public int num;
    /** 礼物id */
    public String id;
    /** 礼物名称 */
    public String name;
    /** 所需花费金额 */
    public String price;
    /** 礼物ICON URL */
    public String img;
    /** 礼物预览图url */
    public String imgPreview;
    /** 礼物效果图 */
    public String imgEffect;
    /** 礼物显示类型，为 2 时不能多选 */
    public int showType;
    /**是否是彩金礼物*/
    public boolean isBonus;
    /** 礼物ICON角标 */
    public String cornerMark;
    /** 礼物描述 */
    public String description;
    /** 外部控制是否选中 */
    public boolean isSelected;
    /** 礼物选中数量 */
    public int selectCount;
    /** 直播间显示区域 */
    public int scene;

    public boolean isYear;
    /** 宝箱类型 */
    public int boxType;


    /** 是否是vip的礼物  1 是 ，0 不是*/
    public int isVipGift = 0;

    /**
     * Leaves strings null, ints 0 and booleans false, except isVipGift which starts at 0
     * explicitly; callers fill the fields directly.
     */
    public LiveGift() {
    }

    /**
     * Each read must match the type and position of the corresponding write in writeToParcel,
     * since a Parcel stores no field names and one mismatch shifts every later value.
     */
    protected LiveGift(Parcel in) {
        this.pkgItemsetId = in.readString();
        this.pid          = in.readString();
        this.num          = in.readInt();
        this.id           = in.readString();
        this.name         = in.readString();
        this.price        = in.readString();
        this.img          = in.readString();
        this.imgPreview   = in.readString();
        this.imgEffect    = in.readString();
        this.showType     = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 written for each boolean.
        this.isBonus      = in.readByte() != 0;
        this.cornerMark   = in.readString();
        this.description  = in.readString();
        // isSelected and selectCount are carried too, so a copy keeps its selection state after
        // parceling.
        this.isSelected   = in.readByte() != 0;
        this.selectCount  = in.readInt();
        this.scene        = in.readInt();
        this.isYear       = in.readByte() != 0;
        this.boxType      = in.readInt();
        this.isVipGift    = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild LiveGift objects, and
     * createFromParcel delegates to the protected constructor.
     */
    public static final Creator<LiveGift> CREATOR = new Creator<LiveGift>() {
        @Override
        public LiveGift createFromParcel(Parcel in) {
            return new LiveGift(in);
        }

        @Override
        public LiveGift[] newArray(int size) {
            // Only allocates the array; its slots stay null until filled.
            return new LiveGift[size];
        }
    };

    @Override
    public String toString() {
        return "LiveGift{" +
                "pkgItemsetId='" + pkgItemsetId + '\'' +
                ", pid='" + pid + '\'' +
                ", num=" + num +
                ", id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", img='" + img + '\'' +
                ", imgPreview='" + imgPreview + '\'' +
                ", imgEffect='" + imgEffect + '\'' +
                ", showType=" + showType +
                ", isBonus=" + isBonus +
                ", cornerMark='" + cornerMark + '\'' +
                ", description='" + description + '\'' +
                ", isSelected=" + isSelected +
                ", selectCount=" + selectCount +
                ", scene=" + scene +
                ", isYear=" + isYear +
                ", boxType=" + boxType +
                ", isVipGift=" + isVipGift +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in exactly the order the Parcel constructor reads them, so a new field
        // must be added at the same position in both places.
        dest.writeString(this.pkgItemsetId);
        dest.writeString(this.pid);
        dest.writeInt(this.num);
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.price);
        dest.writeString(this.img);
        dest.writeString(this.imgPreview);
        dest.writeString(this.imgEffect);
        dest.writeInt(this.showType);
        dest.writeByte(this.isBonus ? (byte) 1 : 0);
        dest.writeString(this.cornerMark);
        dest.writeString(this.description);
        dest.writeByte(this.isSelected ? (byte) 1 : 0);
        dest.writeInt(this.selectCount);
        dest.writeInt(this.scene);
        dest.writeByte(this.isYear ? (byte) 1 : 0);
        dest.writeInt(this.boxType);
        dest.writeInt(this.isVipGift);
    }

    /**
     * 这个礼物是否支持选择多选
     */
    public boolean ifCanSendMultiple() {
        // Only the value 2 blocks multi-select; showType 1, or an unset 0, returns true.
        return showType != 2;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor that would need special handling.
        return 0;
    }
}
