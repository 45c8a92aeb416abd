/*
 * Models a custom group chat message in a room: plain text plus a RoomCustomExtra that gives the
 * message's kind (text, image or emoticon, gift, red packet or animation) and its sender. The
 * static builders assemble outgoing messages. encode turns [/uXXXX] markers into real characters
 * and serializes the object to UTF-8 JSON, and the byte[] constructor reverses that for received
 * data. The is...Msg checks read msgInfo.type, msgType and which extra member is set, and
 * getConversationShow uses them to build the one-line conversation preview.
 */
package com.gj.rong.room.message;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.MessageTypeTag;
import com.gj.rong.room.RoomHelper;
import com.gj.rong.room.model.SimpleRoomData;
import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.util.JsonUtil;

/**
 *
 * 自定义消息 房间RoomCustomerMessage
 */
@MessageTypeTag(value = "MF:ChatMsg", flag = 3)
public class RoomCustomerMessage extends MessageContent {
    protected String content; //普通文字内容
    @SerializedName("extra")
    protected RoomCustomExtra extra; //扩展字段
    @SerializedName("fromUserId")
    public String fromUserId; //发送方id
    @SerializedName("toGroupId")
    public String toGroupId; //群聊会话id

    public RoomCustomerMessage() {
    }

    /**
     * Reads in writeToParcel's order: extra, content, fromUserId, toGroupId.
     */
    protected RoomCustomerMessage(Parcel in) {
        extra = in.readParcelable(RoomCustomExtra.class.getClassLoader());
        content = in.readString();
        fromUserId = in.readString();
        toGroupId = in.readString();
    }

    /**
     * Parses the UTF-8 bytes into a temporary RoomCustomerMessage and copies its four fields onto
     * this instance. The catch exists only for the checked exception.
     */
    public RoomCustomerMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            RoomCustomerMessage msg = JsonUtil.getInstance().fromJson(jsonStr, RoomCustomerMessage.class);
            this.content = msg.content;
            this.extra = msg.extra;
            this.fromUserId = msg.fromUserId;
            this.toGroupId = msg.toGroupId;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Unlike the other builders, this one leaves fromUserId and toGroupId unset.
     */
    public static RoomCustomerMessage obtainTimImageMsg(String imgUrl, String emo, SimpleRoomData roomDetail) {
        RoomCustomerMessage roomCustomerMessage = new RoomCustomerMessage();
        roomCustomerMessage.content = "";
        RoomCustomExtra extra = new RoomCustomExtra();
        SimpleUserInfo sender = new SimpleUserInfo();
        sender.age = UserInfoConfig.getInstance().getAge();
        sender.headPic = UserInfoConfig.getInstance().headPic;
        sender.nickname = UserInfoConfig.getInstance().nickname;
        sender.sex = UserInfoConfig.getInstance().sex;
        sender.uid = UserInfoConfig.getInstance().id;
        sender.identity = RoomHelper.Companion.getInstance().getIdentity();
        sender.familyName = roomDetail == null? "" : roomDetail.familyName;
        sender.vipLevel = RoomHelper.Companion.getInstance().getVipLevel();
        sender.mbId = RoomHelper.Companion.getInstance().getMbId();
        sender.familyFrame = RoomHelper.Companion.getInstance().getFamilyFrame();
        sender.familyMedal = RoomHelper.Companion.getInstance().getFamilyMedal();

        RoomMessageInfo info = new RoomMessageInfo();
        info.type = 1;
        info.imgUrl = imgUrl;
        info.content = emo;
        // A non-empty emo marks an emoticon, otherwise the message is a plain image. isImageMsg
        // counts both as images.
        info.msgType = TextUtils.isEmpty(emo) ? "ImgMsg" : "EmoMsg";

        extra.user = sender;
        extra.msgInfo = info;
        roomCustomerMessage.extra = extra;
        return roomCustomerMessage;
    }

    /**
     * Gift messages use msgInfo.type 3, which isGiftMsg requires together with a non-null gift.
     * The caller supplies both sender and recipient, and toUser may be null.
     */
    public static RoomCustomerMessage obtainGiftMsg(String roomId, RoomGiftInfo gift, SimpleUserInfo sender, SimpleUserInfo toUser) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = roomId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();

        RoomMessageInfo info = new RoomMessageInfo();
        info.type = 3;

        extra.user = sender;
        extra.msgInfo = info;
        extra.gift = gift;
        extra.toUser = toUser;
        msg.extra = extra;
        return msg;
    }

    /**
     * Red packet messages share type 1 with text and image messages, and isRedPackageMsg tells
     * them apart only by extra.redPackage being set.
     */
    public static RoomCustomerMessage obtainRedPackageMsg(String roomId, SimpleUserInfo sender, RedPackageInfo redPackage) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = roomId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();

        RoomMessageInfo info = new RoomMessageInfo();
        info.type = 1;
        info.content = "";

        extra.user = sender;
        extra.msgInfo = info;
        extra.redPackage = redPackage;
        msg.extra = extra;
        return msg;
    }

    /**
     * The caller supplies the whole msgInfo, so its type and msgType decide how the is...Msg
     * checks classify the result. The sender is built from the current user, as in the image
     * builder.
     */
    public static RoomCustomerMessage obtainRoomGameGifMsg(String roomId, RoomMessageInfo msgInfo, RoomAnimation animation,  SimpleRoomData roomDetail) {
        RoomCustomerMessage msg = new RoomCustomerMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = roomId;
        msg.content = "";

        RoomCustomExtra extra = new RoomCustomExtra();

        SimpleUserInfo sender = new SimpleUserInfo();
        sender.age = UserInfoConfig.getInstance().getAge();
        sender.headPic = UserInfoConfig.getInstance().headPic;
        sender.nickname = UserInfoConfig.getInstance().nickname;
        sender.sex = UserInfoConfig.getInstance().sex;
        sender.uid =  UserInfoConfig.getInstance().id;
        sender.identity = RoomHelper.Companion.getInstance().getIdentity();
        sender.familyName = roomDetail == null? "" : roomDetail.familyName;
        sender.vipLevel = RoomHelper.Companion.getInstance().getVipLevel();
        sender.mbId = RoomHelper.Companion.getInstance().getMbId();
        sender.familyFrame = RoomHelper.Companion.getInstance().getFamilyFrame();
        sender.familyMedal = RoomHelper.Companion.getInstance().getFamilyMedal();

        extra.user = sender;
        extra.msgInfo = msgInfo;
        extra.animation = animation;
        msg.extra = extra;
        return msg;
    }

    /**
     * Rewrites content in place before serializing, so after encode the field already holds the
     * converted characters. Gson serializes every non-transient field, including extra and its
     * nested objects.
     */
    @Override
    public byte[] encode() {
        byte[] bytes = null;
        content = getEmotion(content);
        String json = JsonUtil.getInstance().toJson(this);
        try {
            bytes = json.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * Replaces each "[/u" + hex digits + "]" marker with the character for that code point. For
     * example, in "hi[/u1F600]" the group "1F600" parses to 128512, which Character.toChars turns
     * into a two-char surrogate pair. "[/u24]" becomes "$", and quoteReplacement keeps it from
     * being read as a group reference. A value above 0x10FFFF makes toChars throw
     * IllegalArgumentException, and hex too large for an int makes parseInt throw
     * NumberFormatException.
     */
    protected String getEmotion(String content) {
        String regex = "\\[/u([0-9A-Fa-f]+)]";
        Matcher m = Pattern.compile(regex).matcher(content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int code = Integer.parseInt(m.group(1), 16);
            m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(Character.toChars(code))));
        }
        m.appendTail(sb);
        return sb.toString();
    }
    public RoomCustomExtra getExtra() {
        return extra;
    }

    public String getContent() {
        return content;
    }

    /**
     * Classifies by msgType alone, while isImgMsg checks type 1 and a non-empty imgUrl, so an
     * emoticon without an imgUrl passes here but not there.
     */
    private boolean isImageMsg() {
        return extra != null && extra.msgInfo != null && ("ImgMsg".equals(extra.msgInfo.msgType) || "EmoMsg".equals(extra.msgInfo.msgType));
    }

    /**
     * Prefixes a red "[有人@我]" when msgTip is non-empty and RoomHelper reports that it mentions the
     * current user. The first matching branch then wins, in the order gift, image, red packet,
     * text. The current user's own messages have no name prefix. Other senders' messages start
     * with the nickname and a full-width colon, except red packets, where the name joins the text
     * directly: a gift named Rose from "nick" shows as "nick：送出[Rose]".
     */
    public CharSequence getConversationShow(String msgTip, String senderUserId) {
        SpannableStringBuilder summary = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(msgTip) && RoomHelper.Companion.getInstance().isAtMe(msgTip)) {
            SpannableString tip = new SpannableString("[有人@我]");
            tip.setSpan(new ForegroundColorSpan(Color.parseColor("#FA5644")), 0, tip.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            summary.append(tip);
        }
        if (TextUtils.equals(UserInfoConfig.getInstance().id, senderUserId)) {
            Logger.d("TAG", "getConversationShow: ------己方发出------");
            if (isGiftMsg()) {
                summary.append("送出[" + getGiftName() + "]");
            } else if (isImageMsg()) {
                summary.append("[图片]");
            } else if (isRedPackageMsg()) {
                // The line for the user's own red packet takes the nickname from UserInfoConfig,
                // not from extra.user.
                summary.append(UserInfoConfig.getInstance().nickname + "派发了[" + extra.redPackage.coinAmount + "金币红包]");
            } else {
                summary.append(extra == null || extra.msgInfo == null ? "" : extra.msgInfo.getShowContent());
            }
        } else {
            Logger.d("TAG", "getConversationShow: ------对方发出------");
            String name = getNickname();
            if (isGiftMsg()) {
                summary.append(name + "：" + "送出[" + getGiftName() + "]");
            } else if (isImageMsg()) {
                summary.append(name + "：" + "[图片]");
            } else if (isRedPackageMsg()) {
                summary.append(name + "派发了[" + extra.redPackage.coinAmount + "金币红包]");
            } else {
                summary.append(name + "：").append(extra == null || extra.msgInfo == null ? "" : extra.msgInfo.getShowContent());
            }
        }
        return summary;
    }

    /**
     * Returns "" when extra, user or nickname is missing, so the preview never prints "null".
     */
    private String getNickname() {
        if (extra == null ||extra.user == null || extra.user.nickname == null) {
            return "";
        }
        return extra.user.nickname;
    }

    /**
     * An @ message must be a "TxtMsg" with a non-empty atList; msgInfo.type is not checked.
     */
    public boolean isAtMsg() {
        return extra != null && extra.msgInfo != null && "TxtMsg".equals(extra.msgInfo.msgType) &&
                extra.msgInfo.atList != null &&
                extra.msgInfo.atList.size() > 0;
    }

    public String getGiftName() {
        if (extra == null ||extra.gift == null) {
            return "";
        }
        return extra.gift.giftName;
    }

    /**
     * Requires msgInfo.type 3 and a gift, so a gift attached to a type 1 message does not count.
     */
    public boolean isGiftMsg() {
        if (extra == null) {
            return false;
        }
        if (extra.msgInfo == null) {
            return false;
        }
        if (extra.msgInfo.type != 3) {
            return false;
        }
        return extra.gift != null;
    }

    /**
     * Requires type 1 and a non-empty imgUrl. A message from obtainRedPackageMsg has no imgUrl and
     * fails this check.
     */
    public boolean isImgMsg(){
        if (extra == null) {
            return false;
        }
        if (extra.msgInfo == null) {
            return false;
        }
        if (extra.msgInfo.type != 1) {
            return false;
        }
        return extra.msgInfo.imgUrl != null && !extra.msgInfo.imgUrl.isEmpty();
    }

    /**
     * 是否是红包消息
     */
    public boolean isRedPackageMsg() {
        if (extra == null) {
            return false;
        }
        if (extra.msgInfo == null) {
            return false;
        }
        if (extra.msgInfo.type != 1) {
            return false;
        }
        return extra.redPackage != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes extra, content, fromUserId and toGroupId in the order the Parcel constructor reads
     * them. A subclass that overrides this must keep its own constructor in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extra, flags);
        dest.writeString(content);
        dest.writeString(fromUserId);
        dest.writeString(toGroupId);
    }
    @Override
    public String toString() {
        return "RoomCustomerMessage{" +
                "extra=" + extra +
                ", content='" + content + '\'' +
                ", fromUserId='" + fromUserId + '\'' +
                ", toGroupId='" + toGroupId + '\'' +
                '}';
    }

    public static final Parcelable.Creator<RoomCustomerMessage> CREATOR = new Parcelable.Creator<RoomCustomerMessage>() {
        @Override
        public RoomCustomerMessage createFromParcel(Parcel in) {
            return new RoomCustomerMessage(in);
        }

        @Override
        public RoomCustomerMessage[] newArray(int size) {
            return new RoomCustomerMessage[size];
        }
    };
}
