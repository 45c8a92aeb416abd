/*
 * Describes a gift: id, name, price, count, preview image and animation addresses. Gson fills it
 * by key, and it travels as a Parcelable with a fixed field order shared by the Parcel constructor
 * and writeToParcel. giftType is not parceled, so it returns as 0 after a round trip. The create
 * factory copies a fallback effect address into androidEffect.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GiftInfo implements Parcelable {

    // 礼物ID
    @SerializedName("id")
    public String id;
    // 礼物名
    @SerializedName("name")
    public String name;
    // 礼物价格
    @SerializedName("price")
    public String price;
    // 礼物显示样式: 0图文消息 1礼物播放
    @SerializedName("showType")
    public int showType = 1;
    // 礼物类型: 2 幸运盲盒
    @SerializedName("giftType")
    public int giftType;
    // 礼物数量
    @SerializedName("num")
    public String num;
    // 连击数量
    @SerializedName("comboNum")
    public String comboNum;
    // 礼物图片地址
    @SerializedName("imgPreview")
    public String imgPreview;
    // 礼物动画播放地址
    @SerializedName("androidEffect")
    public String androidEffect;
    /**
     * MessageTypeChecks.hasIntimacyEffect accepts this field or androidEffect being non-empty.
     */
    @SerializedName("androidVapEffect")
    public String androidVapEffect;
    // 礼物动画播放地址(帝王)
    @SerializedName("androidEmperorEffect")
    public List<String> androidEmperorEffect;

    /**
     * Keeps the field initialiser, so showType starts at 1 and every other field is null or 0.
     */
    public GiftInfo() {
    }

    /**
     * Reads id, name, price, num, imgPreview, comboNum, the three effect fields, then showType.
     * The order must stay identical to writeToParcel.
     */
    protected GiftInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        price = in.readString();
        num = in.readString();
        imgPreview = in.readString();
        comboNum = in.readString();
        androidEffect = in.readString();
        androidVapEffect = in.readString();
        androidEmperorEffect = in.createStringArrayList();
        // showType is written last, so it is read last; a parceled value overrides the default 1.
        showType = in.readInt();
    }

    /**
     * Equivalent to the no-arg constructor, so showType is 1 and everything else is null or 0.
     */
    public static GiftInfo createEmpty() {
        return new GiftInfo();
    }

    /**
     * comboNum, giftType and androidVapEffect are not set by this factory.
     */
    public static GiftInfo create(String id, String num, String imgPreview, String name,
                                  String price, String androidEffect, String androidVapEffect, List<String> androidEmperorEffect, int showType) {
        GiftInfo gift = new GiftInfo();
        gift.id = id;
        gift.num = num;
        gift.imgPreview = imgPreview;
        gift.name = name;
        gift.price = price;
        // Picks the effect address. For example, androidEffect "" and androidVapEffect "a.mp4"
        // give androidEffect "a.mp4", while the androidVapEffect field itself stays null.
        if (androidEffect != null && !androidEffect.isEmpty()) {
            gift.androidEffect = androidEffect;
        } else {
            gift.androidEffect = androidVapEffect;
        }
        gift.androidEmperorEffect = androidEmperorEffect;
        gift.showType = showType;
        return gift;
    }

    /**
     * Prints showType under the label "type" and omits androidVapEffect and giftType.
     */
    @Override
    public String toString() {
        return "GiftInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", price='" + price + '\'' +
                ", type='" + showType + '\'' +
                ", num='" + num + '\'' +
                ", imgPreview='" + imgPreview + '\'' +
                ", comboNum='" + comboNum + '\'' +
                ", androidEffect='" + androidEffect + '\'' +
                ", androidEmperorEffect='" + androidEmperorEffect + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any change here must be matched at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(price);
        dest.writeString(num);
        dest.writeString(imgPreview);
        dest.writeString(comboNum);
        dest.writeString(androidEffect);
        dest.writeString(androidVapEffect);
        dest.writeStringList(androidEmperorEffect);
        dest.writeInt(showType);
    }

    public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
        @Override
        public GiftInfo createFromParcel(Parcel in) {
            return new GiftInfo(in);
        }

        @Override
        public GiftInfo[] newArray(int size) {
            return new GiftInfo[size];
        }
    };

}
