/*
 * Carries the per-message extra data: type code, sender and receiver ids, time, image, audio, coin
 * status, match card data and jump links. MessageTypeChecks reads messageType, logType and match
 * from it. The static factories build outgoing instances, and most of them fill sender identity
 * from the UserInfoConfig singleton. Parcel reading and writing follow one fixed order. callType
 * and gifUrl are not parceled, so they are reset to defaults after a round trip.
 */
package com.gj.rong.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.message.MessageTypeChecks;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
  自定义消息扩展信息
 *
 */
public class GiftMsgInfo implements Parcelable {

    // Default message type
    public static final int DEFAULT_MSG_TYPE = 1;

    /**
     * Written first in the parcel and read first in the Parcel constructor.
     */
    @SerializedName("msgId")
    public String msgId;
    @SerializedName("content")
    public String content;
    // jumps: 跳转链接列表
    @SerializedName("jumps")
    public List<MessageJumpInfo> jumps;

    // 消息类型（前端主要根据其区分消息类型渲染）
    @SerializedName("messageType")
    public int messageType;

    /**
     * Receiver id, parceled right after messageType and before the sender uid.
     */
    @SerializedName("toUid")
    public String toUid;

    // 消息发送方
    @SerializedName("uid")
    public String uid;

    // 发送时间
    @SerializedName("addTime")
    public long addTime;

    // 图片（base64）
    @SerializedName("imageData")
    public String imageData;

    // 图片地址
    @SerializedName("imageUri")
    public String imageUri;

    /**
     * Parceled together with mfCoin and mfCoinStatus in the order status, coin, bean.
     */
    @SerializedName("mfBean")
    public String mfBean;

    @SerializedName("mfCoin")
    public String mfCoin;

    /**
     * ReplyMsgInfo carries the same field, keyed by msgId.
     */
    @SerializedName("mfCoinStatus")
    public int mfCoinStatus;

    /**
     * logType: 消息发送者性别
     * 0 - 女性发送(涉及使用豆/币的场景), 2 - 系统发送, 1 - 男性发送
     */
    @SerializedName("logType")
    public int logType = -1;

    /**
     * 匹配标识，1 为已匹配
     */
    @SerializedName("match")
    public int match;

    /**
     * 待匹配的文本内容
     */
    @SerializedName("matchTitle")
    public String matchTitle;

    /**
     * 待匹配的描述内容
     */
    @SerializedName("matchContent")
    public String matchContent;

    /**
     * 待匹配的男性用户头像
     */
    @SerializedName("maleHeadPic")
    public String maleHeadPic;

    /**
     * 待匹配的女性用户头像
     */
    @SerializedName("femaleHeadPic")
    public String femaleHeadPic;

    /**
     * Set from the current user by createVip, together with mbId.
     */
    @SerializedName("vipLevel")
    public int vipLevel;

    @SerializedName("mbId")
    public int mbId;

    /**
     * hasAudio here and in MessageTypeChecks accepts this field or audioUri being non-empty.
     */
    @SerializedName("audioData")
    public String audioData;
    @SerializedName("audioUri")
    public String audioUri;

    //语音秒数
    @SerializedName("audioLength")
    public String audioLength;

    /**
     * Written with writeParcelable, so a null value round-trips as null.
     */
    @SerializedName("voiceMsgCmp")
    public IMVoiceMsgCompanion voiceMsgCmp;

    //昵称
    @SerializedName("nickname")
    public String nickname;

    //头像
    @SerializedName("headPic")
    public String headPic;

    /**
     * Parceled after jumps and before imageData.
     */
    @SerializedName("msgKey")
    public String msgKey;

    // 通话类型: 0 视频, 1 语音
    @SerializedName("callType")
    public int callType;

    // 动图地址
    @SerializedName("gifUrl")
    public String gifUrl;

    /**
     * Must read in exactly the order writeToParcel writes; voiceMsgCmp and jumps come after
     * headPic, then msgKey, imageData and logType.
     */
    protected GiftMsgInfo(Parcel in) {
        // callType and gifUrl are not read here, so they keep 0 and null.
        msgId = in.readString();
        content = in.readString();
        imageUri = in.readString();
        mfCoinStatus = in.readInt();
        mfCoin = in.readString();
        mfBean = in.readString();
        messageType = in.readInt();
        toUid = in.readString();
        uid = in.readString();
        addTime = in.readLong();
        match = in.readInt();
        matchTitle = in.readString();
        matchContent = in.readString();
        maleHeadPic = in.readString();
        femaleHeadPic = in.readString();
        vipLevel = in.readInt();
        mbId = in.readInt();
        audioUri = in.readString();
        audioData = in.readString();
        audioLength = in.readString();
        nickname = in.readString();
        headPic = in.readString();
        voiceMsgCmp = in.readParcelable(IMVoiceMsgCompanion.class.getClassLoader());
        jumps = in.createTypedArrayList(MessageJumpInfo.CREATOR);
        msgKey = in.readString();
        imageData = in.readString();
        // Because logType is parceled, its default of -1, meaning neither male nor female to
        // MessageTypeChecks, survives a round trip.
        logType = in.readInt();
    }

    /**
      自定义扩展信息，默认为当前账号信息
     *
     * @param initializeWithCurrentUser 是否默认为当前账号信息
     */
    public GiftMsgInfo(boolean initializeWithCurrentUser) {
        // When false, uid, nickname and headPic stay null and the caller must fill them.
        if (initializeWithCurrentUser) {
            uid = UserInfoConfig.getInstance().id;
            nickname = UserInfoConfig.getInstance().nickname;
            headPic = UserInfoConfig.getInstance().headPic;
        }
    }

    /**
     * The length is stored as text, e.g. 15L becomes "15"; a null audioTimer becomes "null".
     */
    public static GiftMsgInfo createAudio(String msgId, Long audioTimer, String filePath) {
        // Sets messageType to 6, the same value MessageTypeChecks names TYPE_FIRST_PAID.
        GiftMsgInfo giftMsgInfo = new GiftMsgInfo(true);
        giftMsgInfo.messageType = 6;
        giftMsgInfo.msgId = msgId;
        giftMsgInfo.audioUri = filePath;
        giftMsgInfo.audioLength = audioTimer+"";

        return giftMsgInfo;
    }

    /**
     * Type 11 makes MessageTypeChecks.isNoticeExtra true once the instance is placed in a
     * CustomExtra.
     */
    public static GiftMsgInfo createNotice() {
        GiftMsgInfo giftMsgInfo = new GiftMsgInfo(true);
        giftMsgInfo.messageType = MessageTypeChecks.TYPE_NOTICE;
        return giftMsgInfo;
    }

    /**
     * Sets messageType 1, the value MessageTypeChecks names TYPE_IMAGE. createPlain below uses
     * TYPE_TEXT, which is 0.
     */
    public static GiftMsgInfo createText(String content) {
        GiftMsgInfo giftMsgInfo = new GiftMsgInfo(true);
        giftMsgInfo.messageType = 1;
        giftMsgInfo.content = content;
        return giftMsgInfo;
    }

    public static GiftMsgInfo createPlain(String content) {
        GiftMsgInfo giftMsgInfo = new GiftMsgInfo(true);
        giftMsgInfo.messageType = MessageTypeChecks.TYPE_TEXT;
        giftMsgInfo.content = content;
        return giftMsgInfo;
    }

    /**
     * messageType is left at 0, so isGiftExtra, which looks for 7, does not treat the result as
     * VIP. The VIP data lives only in vipLevel and mbId.
     */
    public static GiftMsgInfo createVip(String content) {
        GiftMsgInfo giftMsgInfo = new GiftMsgInfo(true);
        giftMsgInfo.content = content;
        giftMsgInfo.vipLevel = UserInfoConfig.getInstance().vipLevel;
        giftMsgInfo.mbId = UserInfoConfig.getInstance().mbId;
        return giftMsgInfo;
    }

    @Override
    public String toString() {
        // Omits voiceMsgCmp, msgKey, logType, callType and gifUrl.
        return "GiftMsgInfo{" +
                "msgId='" + msgId + '\'' +
                ", content='" + content + '\'' +
                ", imageUri='" + imageUri + '\'' +
                ", mfCoinStatus=" + mfCoinStatus +
                ", mfCoin='" + mfCoin + '\'' +
                ", mfBean='" + mfBean + '\'' +
                ", messageType=" + messageType +
                ", toUid='" + toUid + '\'' +
                ", uid='" + uid + '\'' +
                ", addTime=" + addTime +
                ", imageData='" + imageData + '\'' +
                ", match=" + match +
                ", matchTitle='" + matchTitle + '\'' +
                ", matchContent='" + matchContent + '\'' +
                ", maleHeadPic='" + maleHeadPic + '\'' +
                ", femaleHeadPic='" + femaleHeadPic + '\'' +
                ", vipLevel=" + vipLevel +
                ", mbId=" + mbId +
                ", jumps=" + jumps +
                ", audioLength=" + audioLength +
                ", nickname=" + nickname +
                ", headPic=" + headPic +
                ", audioUri=" + audioUri +
                ", audioData=" + audioData +
                "}";
    }

    /**
     *  图片类型的消息是否无效
     */
    public boolean hasNoImage() {
        // True only when both sources are null or "". A single non-empty imageUri or imageData
        // makes the result false.
        return TextUtils.isEmpty(imageUri) && TextUtils.isEmpty(imageData);
    }

    public boolean hasAudio() {
        return !TextUtils.isEmpty(audioUri) || !TextUtils.isEmpty(audioData);
    }

    /**
     * Only the value 1 passes; 2, 3 and the default 0 give false.
     */
    public boolean isMatched() {
        // match: 1 ，已匹配
        return MessageTypeChecks.MATCH_YES == match;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor field for field; logType stays last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(content);
        dest.writeString(imageUri);
        dest.writeInt(mfCoinStatus);
        dest.writeString(mfCoin);
        dest.writeString(mfBean);
        dest.writeInt(messageType);
        dest.writeString(toUid);
        dest.writeString(uid);
        dest.writeLong(addTime);
        dest.writeInt(match);
        dest.writeString(matchTitle);
        dest.writeString(matchContent);
        dest.writeString(maleHeadPic);
        dest.writeString(femaleHeadPic);
        dest.writeInt(vipLevel);
        dest.writeInt(mbId);
        dest.writeString(audioUri);
        dest.writeString(audioData);
        dest.writeString(audioLength);
        dest.writeString(nickname);
        dest.writeString(headPic);
        dest.writeParcelable(voiceMsgCmp, flags);
        dest.writeTypedList(jumps);
        dest.writeString(msgKey);
        dest.writeString(imageData);
        dest.writeInt(logType);
    }

    /**
     * Delegates to the Parcel constructor, so the read order lives in one place.
     */
    public static final Creator<GiftMsgInfo> CREATOR = new Creator<GiftMsgInfo>() {
        @Override
        public GiftMsgInfo createFromParcel(Parcel in) {
            return new GiftMsgInfo(in);
        }

        @Override
        public GiftMsgInfo[] newArray(int size) {
            return new GiftMsgInfo[size];
        }
    };

}
