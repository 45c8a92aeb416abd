/*
 * Describes one sent gift as carried in a room message: id, name, preview image, counts, effect
 * resources, price, display type, a list of effect strings, optional floating-screen bullet data
 * and an index. Gson fills it from JSON, and some keys differ from the field names, such as "id"
 * for giftId and "androidEmperorEffect" for emperorEffects. The Parcel pair moves all thirteen
 * members in one order.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomGiftInfo implements Parcelable {

    @SerializedName("id")
    public int giftId;

    @SerializedName("name")
    public String giftName;

    @SerializedName("imgPreview")
    public String imgPreview;

    @SerializedName("giftNum")
    public int giftNum;

    @SerializedName("androidEffect")
    public String androidEffect;

    @SerializedName("androidVapEffect")
    public String androidVapEffect;

    @SerializedName("comboNum")
    public int comboNum;

    @SerializedName("price")
    public int price;

    @SerializedName("sendNum")
    public int sendNum;

    @SerializedName("showType")
    public int showType;

    /**
     * Gson leaves this list null when the JSON has no "androidEmperorEffect" key.
     */
    @SerializedName("androidEmperorEffect")
    public List<String> emperorEffects;

    /**
     * 弹幕相关信息
     */
    @SerializedName("bullet")
    public RoomFloatingScreen bullet;

    @SerializedName("index")
    public int index;


    public RoomGiftInfo() {}

    /**
     * Reads the thirteen values in writeToParcel's order. createStringArrayList returns null when
     * writeStringList was given null, and readParcelable likewise returns null for an absent
     * bullet.
     */
    protected RoomGiftInfo(Parcel in) {
        giftId = in.readInt();
        giftName = in.readString();
        imgPreview = in.readString();
        giftNum = in.readInt();
        androidEffect = in.readString();
        androidVapEffect = in.readString();
        comboNum = in.readInt();
        price = in.readInt();
        sendNum = in.readInt();
        showType = in.readInt();
        emperorEffects = in.createStringArrayList();
        bullet = in.readParcelable(RoomFloatingScreen.class.getClassLoader());
        index = in.readInt();
    }

    public static final Creator<RoomGiftInfo> CREATOR = new Creator<RoomGiftInfo>() {
        @Override
        public RoomGiftInfo createFromParcel(Parcel in) {
            return new RoomGiftInfo(in);
        }

        @Override
        public RoomGiftInfo[] newArray(int size) {
            return new RoomGiftInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(giftId);
        dest.writeString(giftName);
        dest.writeString(imgPreview);
        dest.writeInt(giftNum);
        dest.writeString(androidEffect);
        dest.writeString(androidVapEffect);
        dest.writeInt(comboNum);
        dest.writeInt(price);
        dest.writeInt(sendNum);
        dest.writeInt(showType);
        dest.writeStringList(emperorEffects);
        dest.writeParcelable(bullet, flags);
        dest.writeInt(index);
    }

    /**
     * androidVapEffect and index are left out of the text.
     */
    @Override
    public String toString() {
        return "RoomGiftInfo{" +
                "id=" + giftId +
                ", name='" + giftName + '\'' +
                ", imgPreview='" + imgPreview + '\'' +
                ", giftNum=" + giftNum +
                ", androidEffect='" + androidEffect + '\'' +
                ", comboNum=" + comboNum +
                ", price=" + price +
                ", sendNum=" + sendNum +
                ", showType=" + showType +
                ", androidEmperorEffect=" + emperorEffects +
                ", bullet=" + bullet +
                '}';
    }
}
