/*
 * Carries the extra payload of a room notice: who triggered it, the message type, texts, jump
 * targets, mount data and mic or family details, filled from JSON by Gson through the
 * SerializedName keys. RoomNotifyMessage holds one as its extra field and parcels it with
 * writeParcelable. Only part of the fields make a Parcel round trip, so a copy rebuilt from a
 * Parcel has the others at 0 or null.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RoomNotifyExtra implements Parcelable {

    @SerializedName("uid")
    public String uid;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("logId")
    public int logId;
    @SerializedName("messageType")
    public int messageType;
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;
    @SerializedName("streamFlv")
    public String streamFlv;
    @SerializedName("content")
    public String content;
    @SerializedName("rpContent")
    public String rpContent;
    @SerializedName("mount")
    public MountData mount;
    @SerializedName("position")
    public int position;
    @SerializedName("age")
    public int age;
    @SerializedName("sex")
    public int sex;
    @SerializedName("familyMedal")
    public String familyMedal;
    @SerializedName("familyFrame")
    public String familyFrame;
    @SerializedName("headPic")
    public String headPic;
    @SerializedName("familyRole")
    public int familyRole;
    @SerializedName("action")
    public String action;
    @SerializedName("fromMsg")
    public String fromMsg;
    @SerializedName("toUid")
    public String toUid;
    @SerializedName("micStatus")
    public int micStatus;
    @SerializedName("micNum")
    public int micNum;
    @SerializedName("toMsg")
    public String toMsg;
    @SerializedName("msg")
    public String msg;

    /**
     * Needed by RoomNotifyMessage.obtain, which creates an empty extra and sets content and
     * messageType afterwards.
     */
    public RoomNotifyExtra() {
    }


    /**
     * Reads uid, nickname, messageType, content, rpContent, mount and jumps in the same order
     * writeToParcel writes them. jumps is rebuilt through MessageJumpInfo.CREATOR. logId,
     * streamFlv, position, age, sex, the family, mic and action fields, toUid and the msg texts
     * are not read and keep their defaults.
     */
    protected RoomNotifyExtra(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        messageType = in.readInt();
        content = in.readString();
        rpContent = in.readString();
        mount = in.readParcelable(MountData.class.getClassLoader());
        jumps = in.createTypedArrayList(MessageJumpInfo.CREATOR);
    }

    /**
     * Prints the same seven fields that are parceled, not the mic, family or action fields.
     */
    @Override
    public String toString() {
        return "RoomNotifyExtra{" +
                "uid='" + uid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", messageType=" + messageType +
                ", content='" + content + '\'' +
                ", rpContent='" + rpContent + '\'' +
                ", mount=" + mount +
                ", jumps=" + jumps +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeInt(messageType);
        dest.writeString(content);
        dest.writeString(rpContent);
        // writeParcelable stores the class name ahead of the data, so the reader must pass a class
        // loader that can resolve MountData.
        dest.writeParcelable(mount, flags);
        dest.writeTypedList(jumps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RoomNotifyExtra> CREATOR = new Creator<RoomNotifyExtra>() {
        @Override
        public RoomNotifyExtra createFromParcel(Parcel in) {
            return new RoomNotifyExtra(in);
        }

        @Override
        public RoomNotifyExtra[] newArray(int size) {
            return new RoomNotifyExtra[size];
        }
    };
}
