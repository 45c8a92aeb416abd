/*
 * Describes a room user as shown in room messages, with profile, VIP level, identity, family frame
 * and medal and mic status. Gson maps it from JSON, and it is passed between components as a
 * Parcelable. The factories build the current user's entry by reading profile values from the
 * UserInfoConfig singleton and room values from their arguments. createWithFamily also adds mbId
 * and family decorations from the RoomHelper singleton. isIncomplete lets callers spot entries
 * that lack a uid or nickname.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.room.RoomHelper;
import com.gj.rong.room.model.SimpleRoomData;
import com.google.gson.annotations.SerializedName;

public class SimpleUserInfo implements Parcelable {
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("isOwner")
    public boolean isOwner;
    @SerializedName("age")
    public int age;
    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("sex")
    public int sex;
    @SerializedName("mbId")
    public int mbId;
    @SerializedName("micStatus")
    public int micStatus;
    @SerializedName("identity")
    public int identity;
    @SerializedName("uid")
    public String uid;
    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("familyName")
    public String familyName;


    public SimpleUserInfo() {
    }


    /**
     * Sets only the three display fields; numbers stay 0, booleans false and the other strings
     * null.
     */
    public SimpleUserInfo(String uid, String nickname, String headPic) {
        this.uid = uid;
        this.nickname = nickname;
        this.headPic = headPic;
    }

    /**
     * Field order must match writeToParcel exactly: three strings, sex, age, isOwner as one byte,
     * identity, vipLevel, mbId, two family strings, then micStatus. familyName is not in the
     * parcel and comes back null.
     */
    protected SimpleUserInfo(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        headPic = in.readString();
        sex = in.readInt();
        age = in.readInt();
        isOwner = in.readByte() != 0;
        identity = in.readInt();
        vipLevel = in.readInt();
        mbId = in.readInt();
        familyFrame = in.readString();
        familyMedal = in.readString();
        micStatus = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(headPic);
        dest.writeInt(sex);
        dest.writeInt(age);
        // isOwner is written as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeInt(identity);
        dest.writeInt(vipLevel);
        dest.writeInt(mbId);
        dest.writeString(familyFrame);
        dest.writeString(familyMedal);
        dest.writeInt(micStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleUserInfo> CREATOR = new Creator<SimpleUserInfo>() {
        @Override
        public SimpleUserInfo createFromParcel(Parcel in) {
            return new SimpleUserInfo(in);
        }

        @Override
        public SimpleUserInfo[] newArray(int size) {
            return new SimpleUserInfo[size];
        }
    };

    /**
     * Age, headPic, nickname, sex and uid are read from UserInfoConfig.getInstance(), and isOwner,
     * identity and vipLevel are copied from the arguments. mbId, micStatus, familyFrame and
     * familyMedal stay at 0 or null.
     */
    public static SimpleUserInfo create(UserInfoConfig info, boolean isOwner, int identity, int vipLevel, SimpleRoomData roomData) {

        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.age = UserInfoConfig.getInstance().getAge();
        userInfo.headPic = UserInfoConfig.getInstance().headPic;
        userInfo.nickname = UserInfoConfig.getInstance().nickname;
        userInfo.sex = UserInfoConfig.getInstance().sex;
        userInfo.uid = UserInfoConfig.getInstance().id;
        // A null roomData yields "" here; a non-null roomData passes its familyName through, which
        // may itself be null.
        userInfo.familyName=roomData==null? "" :roomData.familyName;
        userInfo.isOwner = isOwner;
        userInfo.identity = identity;
        userInfo.vipLevel = vipLevel;

        return userInfo;
    }

    /**
     * Same as create, but it also sets mbId and takes the family frame and medal from
     * RoomHelper.
     */
    public static SimpleUserInfo createWithFamily(UserInfoConfig info, boolean isOwner, int identity, int vipLevel, int mbId, SimpleRoomData roomData) {

        SimpleUserInfo userInfo = new SimpleUserInfo();
        userInfo.age = UserInfoConfig.getInstance().getAge();
        userInfo.headPic = UserInfoConfig.getInstance().headPic;
        userInfo.nickname = UserInfoConfig.getInstance().nickname;
        userInfo.sex = UserInfoConfig.getInstance().sex;
        userInfo.uid = UserInfoConfig.getInstance().id;
        userInfo.isOwner = isOwner;
        userInfo.identity = identity;
        userInfo.familyName=roomData==null? "" :roomData.familyName;
        userInfo.vipLevel = vipLevel;
        userInfo.mbId = mbId;
        // Frame and medal come from RoomHelper's shared instance at call time, not from roomData,
        // so they reflect whatever RoomHelper holds when this runs.
        userInfo.familyFrame = RoomHelper.Companion.getInstance().getFamilyFrame();
        userInfo.familyMedal = RoomHelper.Companion.getInstance().getFamilyMedal();

        return userInfo;
    }

    /**
     * Leaves out familyName and micStatus, so two entries differing only there print the same.
     */
    @Override
    public String toString() {
        return "SimpleUserInfo{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headPic='" + headPic + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", isOwner=" + isOwner +
                ", identity=" + identity +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId+
                ", familyFrame='" + familyFrame + '\'' +
                ", familyMedal='" + familyMedal + '\'' +
                '}';
    }

    /**
     * 是否不完整
     */
    public boolean isIncomplete() {
        // Example: new SimpleUserInfo("7", "", pic) counts as incomplete because nickname is
        // empty; a null uid also counts.
        return TextUtils.isEmpty(uid) || TextUtils.isEmpty(nickname);
    }
}
