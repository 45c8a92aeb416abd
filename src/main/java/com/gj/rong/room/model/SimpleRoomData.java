/*
 * Holds a room's summary as returned in JSON and mapped by Gson. It covers the room id, name and
 * icon, the viewer's role and decorations in that room, voice chat state, announcement and voice
 * notice texts, admin uids and counters. It is passed between Android components as a Parcelable,
 * and SimpleUserInfo's factories read its familyName. All nineteen fields cross the Parcel.
 */
package com.gj.rong.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleRoomData implements Parcelable {
    @SerializedName("myFamilyFrame")
    public String myFamilyFrame;
    @SerializedName("richestHeadPic")
    public String richestHeadPic;
    @SerializedName("identity")
    public int identity;
    @SerializedName("isSign")
    public boolean isSign;
    @SerializedName("vipLevel")
    public int vipLevel;
    @SerializedName("myFamilyMedal")
    public String myFamilyMedal;
    @SerializedName("canVoiceChat")
    public boolean canVoiceChat;
    @SerializedName("isOwner")
    public boolean isOwner;
    @SerializedName("roomId")
    public String roomId;
    @SerializedName("pendingApplicationNum")
    public int pendingApplicationNum;
    @SerializedName("announcement")
    public String announcement;
    @SerializedName("voiceNotice")
    public String voiceNotice;
    @SerializedName("mbId")
    public int mbId;
    @SerializedName("voiceChating")
    public boolean voiceChating;
    @SerializedName("familyName")
    public String familyName;
    @SerializedName("icon")
    public String icon;
    @SerializedName("name")
    public String name;
    /**
     * The annotation maps the JSON key admin_uids to this field; Gson matches on the annotation
     * value, not the Java field name.
     */
    @SerializedName("admin_uids")
    public List<String> adminUids;
    @SerializedName("showJoinBanner")
    public boolean showJoinBanner;

    public SimpleRoomData() {
    }


    /**
     * Reads every field in the exact order writeToParcel writes it; adding a field to only one of
     * the two methods would shift all later reads. Booleans come back from single bytes, true for
     * any non-zero value.
     */
    protected SimpleRoomData(Parcel in) {
        roomId = in.readString();
        name = in.readString();
        icon = in.readString();
        isOwner = in.readByte() != 0;
        // createStringArrayList pairs with writeStringList; a null list written on the other side
        // comes back as null, not as an empty list.
        adminUids = in.createStringArrayList();
        isSign = in.readByte() != 0;
        identity = in.readInt();
        vipLevel = in.readInt();
        mbId = in.readInt();
        announcement = in.readString();
        myFamilyFrame = in.readString();
        myFamilyMedal = in.readString();
        richestHeadPic = in.readString();
        voiceChating = in.readByte() != 0;
        canVoiceChat = in.readByte() != 0;
        voiceNotice = in.readString();
        pendingApplicationNum = in.readInt();
        showJoinBanner = in.readByte() != 0;
        familyName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeByte((byte) (isOwner ? 1 : 0));
        dest.writeStringList(adminUids);
        dest.writeByte((byte) (isSign ? 1 : 0));
        dest.writeInt(identity);
        dest.writeInt(vipLevel);
        dest.writeInt(mbId);
        dest.writeString(announcement);
        dest.writeString(myFamilyFrame);
        dest.writeString(myFamilyMedal);
        dest.writeString(richestHeadPic);
        dest.writeByte((byte) (voiceChating ? 1 : 0));
        dest.writeByte((byte) (canVoiceChat ? 1 : 0));
        dest.writeString(voiceNotice);
        dest.writeInt(pendingApplicationNum);
        dest.writeByte((byte) (showJoinBanner ? 1 : 0));
        // familyName is last in both methods; a new field must take the same position in both to
        // keep the layout aligned.
        dest.writeString(familyName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleRoomData> CREATOR = new Creator<SimpleRoomData>() {
        @Override
        public SimpleRoomData createFromParcel(Parcel in) {
            return new SimpleRoomData(in);
        }

        @Override
        public SimpleRoomData[] newArray(int size) {
            return new SimpleRoomData[size];
        }
    };
}
