/*
 * Holds the extra payload attached to custom messages: user, message info, gift, jump targets,
 * intimacy level data and auto-greet content. Gson fills it through the SerializedName keys, and
 * it also travels as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Fields missing from writeToParcel, such as jumpParam, jumpFlag,
 * notifyUrlJump and isDisguise, come back as null or false after a parcel round trip. The two
 * static factories build the common gift-only and gift-with-replies payloads.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gj.rong.message.MessageJumpInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CustomExtra implements Parcelable {

    @SerializedName("user")
    public CustomExtraUser user;

    @SerializedName("msgInfo")
    public GiftMsgInfo msgInfo;

    @SerializedName("gift")
    public GiftInfo gift;

    @SerializedName("notifyCheckout")
    public boolean notifyCheckout;

    @SerializedName("firstPaid")
    public FirstPaid firstPaid;

    @SerializedName("url")
    public String url;

    @SerializedName("nickname")
    public String nickname;

    @SerializedName("headPic")
    public String headPic;

    @SerializedName("fid")
    public String fid; // 好友id

    @SerializedName("uid")
    public String uid;

    /**
     * The JSON key "id" lands in reportId, and toString labels it mReportId.
     */
    @SerializedName("id")
    public String reportId;

    @SerializedName("msgType")
    public String msgType; // message type

    @SerializedName("mbId")
    public int mbId;

    @SerializedName("vipLevel")
    public int vipLevel;

    /**
     * Plain string category, read and written in the parcel between totalMfCoin and videoMatch.
     */
    @SerializedName("msgCat")
    public String msgCat;

    // 亲密度
    @SerializedName("intimacy")
    public Integer intimacy;

    // 是否提示等级升级
    @SerializedName("updateIntimacy")
    public boolean updateIntimacy;

    /**
     * One of the six fields isEmpty inspects; a null or empty jumpKey counts as absent.
     */
    @SerializedName("jumpKey")
    public String jumpKey;

    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    @SerializedName("jumpUid")
    public String jumpUid;

    @SerializedName("jumpParam")
    public String jumpParam;

    @SerializedName("jumpFlag")
    public boolean jumpFlag;

    // 点击url跳转时通知
    @SerializedName("notifyUrlJump")
    public boolean notifyUrlJump;

    // 伪装消息
    @SerializedName("isDisguise")
    public boolean isDisguise;

    @SerializedName("isKick")
    public boolean isKick;

    @SerializedName("totalMfCoin")
    public String totalMfCoin;

    @SerializedName("levelName")
    public String levelName;

    @SerializedName("nextIntimacy")
    public int nextIntimacy;

    @SerializedName("intimacyLevel")
    public int intimacyLevel;

    @SerializedName("autoGreetContentBean")
    public AutoGreetContentBean autoGreetContentBean;

    @SerializedName("replyMsgInfo")
    public List<ReplyMsgInfo> replyMsgInfo;

    /**
      是否已匹配(视频匹配)
     */
    @SerializedName("videoMatch")
    public boolean videoMatch;

    /**
     * Leaves every field null, false or 0; the factories and Gson-style population rely on setting
     * fields afterwards.
     */
    public CustomExtra() {
    }

    /**
     * Sets only gift and msgInfo. replyMsgInfo stays null, so isEmpty is false as soon as either
     * argument is non-null.
     */
    public static CustomExtra newWithGift(GiftInfo giftInfo, GiftMsgInfo giftMsgInfo) {
        CustomExtra customExtra = new CustomExtra();
        customExtra.gift = giftInfo;
        customExtra.msgInfo = giftMsgInfo;
        return customExtra;
    }

    /**
     * Same as newWithGift, plus the reply list. A null list leaves replyMsgInfo null.
     */
    public static CustomExtra newWithGiftAndReplies(GiftInfo giftInfo, GiftMsgInfo giftMsgInfo, List<ReplyMsgInfo> replyMsgInfo) {
        CustomExtra customExtra = new CustomExtra();
        customExtra.gift = giftInfo;
        customExtra.msgInfo = giftMsgInfo;
        customExtra.replyMsgInfo = replyMsgInfo;
        return customExtra;
    }

    /**
     * Reads in the same order writeToParcel writes. Any field added to one method must be added at
     * the same position in the other, or every later field is misread.
     */
    protected CustomExtra(Parcel in) {
        // Integer.MIN_VALUE marks a null intimacy
        int intimacyValue = in.readInt();
        // Maps the sentinel back to null. A genuine intimacy of Integer.MIN_VALUE would also come
        // back as null.
        intimacy = intimacyValue != Integer.MIN_VALUE ? intimacyValue : null;
        intimacyLevel = in.readInt();
        nextIntimacy = in.readInt();
        // writeToParcel stores a null levelName as "", so after a round trip this field is ""
        // rather than null.
        levelName = in.readString();
        updateIntimacy = in.readByte() != 0;
        msgInfo = in.readParcelable(GiftMsgInfo.class.getClassLoader());
        gift = in.readParcelable(GiftInfo.class.getClassLoader());
        // writeTypedList and createTypedArrayList pair up, and a list written as null reads back
        // as null.
        replyMsgInfo = in.createTypedArrayList(ReplyMsgInfo.CREATOR);
        firstPaid = in.readParcelable(FirstPaid.class.getClassLoader());
        jumpKey = in.readString();
        url = in.readString();
        jumpUid = in.readString();
        notifyCheckout = in.readByte() != 0;
        nickname = in.readString();
        headPic = in.readString();
        fid = in.readString();
        isKick = in.readByte() != 0;
        jumps = in.createTypedArrayList(MessageJumpInfo.CREATOR);
        totalMfCoin = in.readString();
        msgCat = in.readString();
        videoMatch = in.readByte() != 0;
        vipLevel = in.readInt();
        mbId = in.readInt();
        autoGreetContentBean = in.readParcelable(AutoGreetContentBean.class.getClassLoader());
        msgType = in.readString();
        reportId = in.readString();
        uid = in.readString();
        user = in.readParcelable(CustomExtraUser.class.getClassLoader());
    }

    /**
     * Looks at only six fields; user, intimacy, nickname and the flags are ignored. For example,
     * an extra with only nickname set, or with jumpKey "", still counts as empty.
     */
    public boolean isEmpty() {
        return msgInfo == null && gift == null && replyMsgInfo == null && firstPaid == null && TextUtils.isEmpty(jumpKey) && TextUtils.isEmpty(url);
    }

    /**
     * Prints most fields but leaves out user, jumpParam, jumpFlag, notifyUrlJump and isDisguise.
     */
    @Override
    public String toString() {
        return "CustomExtra{" +
                "intimacy=" + intimacy +
                ", updateIntimacy=" + updateIntimacy +
                ", intimacyLevel=" + intimacyLevel +
                ", levelName='" + levelName + "'" +
                ", nextIntimacy=" + nextIntimacy +
                ", msgInfo=" + msgInfo +
                ", gift=" + gift +
                ", replyMsgInfo=" + replyMsgInfo +
                ", firstPaid=" + firstPaid +
                ", jumpKey='" + jumpKey + '\'' +
                ", url='" + url + '\'' +
                ", jumpUid='" + jumpUid + '\'' +
                ", notifyCheckout=" + notifyCheckout +
                ", nickname='" + nickname + '\'' +
                ", headPic='" + headPic + '\'' +
                ", fid='" + fid + '\'' +
                ", isKick=" + isKick +
                ", jumps=" + jumps +
                ", totalMfCoin='" + totalMfCoin + '\'' +
                ", msgCat='" + msgCat + '\'' +
                ", videoMatch=" + videoMatch +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", autoGreetContentBean=" + autoGreetContentBean +
                ", msgType='" + msgType + '\'' +
                ", mReportId='" + reportId + '\'' +
                ", uid='" + uid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null intimacy cannot be written as an int, so Integer.MIN_VALUE stands for null and
        // the Parcel constructor decodes it.
        if (intimacy != null) {
            dest.writeInt(intimacy);
        } else {
            dest.writeInt(Integer.MIN_VALUE);
        }
        dest.writeInt(intimacyLevel);
        dest.writeInt(nextIntimacy);
        dest.writeString(levelName == null ? "" : levelName);
        dest.writeByte((byte) (updateIntimacy ? 1 : 0));
        dest.writeParcelable(msgInfo, flags);
        dest.writeParcelable(gift, flags);
        dest.writeTypedList(replyMsgInfo);
        dest.writeParcelable(firstPaid, flags);
        dest.writeString(jumpKey);
        dest.writeString(url);
        dest.writeString(jumpUid);
        dest.writeByte((byte) (notifyCheckout ? 1 : 0));
        dest.writeString(nickname);
        dest.writeString(headPic);
        dest.writeString(fid);
        dest.writeByte((byte) (isKick ? 1 : 0));
        dest.writeTypedList(jumps);
        dest.writeString(totalMfCoin);
        dest.writeString(msgCat);
        dest.writeByte((byte) (videoMatch ? 1 : 0));
        dest.writeInt(vipLevel);
        dest.writeInt(mbId);
        dest.writeParcelable(autoGreetContentBean, flags);
        dest.writeString(msgType);
        dest.writeString(reportId);
        dest.writeString(uid);
        // user is written last, so the Parcel constructor must read it last.
        dest.writeParcelable(user, flags);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor, so parcel order is defined in
     * one place.
     */
    public static final Creator<CustomExtra> CREATOR = new Creator<CustomExtra>() {
        @Override
        public CustomExtra createFromParcel(Parcel in) {
            return new CustomExtra(in);
        }

        @Override
        public CustomExtra[] newArray(int size) {
            return new CustomExtra[size];
        }
    };
}
