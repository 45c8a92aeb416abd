/*
 * A mention variant of the room chat message that carries its own type tag value but shares every
 * field and helper of RoomCustomerMessage. obtain builds an outgoing text message from the current
 * user's profile and room state. The byte[] constructor decodes received JSON, and the Parcel pair
 * moves only the extra block and the text.
 */
package com.gj.rong.room.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.rongTim.MessageTypeTag;
import com.gj.rong.room.RoomHelper;
import com.gj.rong.room.model.SimpleRoomData;

import java.io.UnsupportedEncodingException;

import tv.zenlemex.core.util.JsonUtil;

@MessageTypeTag(value = "MF:ChatMentionMsg", flag = 3)
public class RoomCustomerAtMessage extends RoomCustomerMessage {


    public RoomCustomerAtMessage() {
    }

    /**
     * Reads extra and then content, the only two values writeToParcel writes. fromUserId and
     * toGroupId are not part of this layout and stay null after unparceling.
     */
    protected RoomCustomerAtMessage(Parcel in) {
        extra = in.readParcelable(RoomCustomExtra.class.getClassLoader());
        content = in.readString();
    }

    /**
     * Decodes the UTF-8 JSON into a temporary instance of this class and copies its four fields
     * onto this one. The catch exists only for the checked exception, because Java always supports
     * UTF-8.
     */
    public RoomCustomerAtMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            RoomCustomerAtMessage msg = JsonUtil.getInstance().fromJson(jsonStr, RoomCustomerAtMessage.class);
            this.content = msg.content;
            this.extra = msg.extra;
            this.fromUserId = msg.fromUserId;
            this.toGroupId = msg.toGroupId;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sender details are read from the UserInfoConfig and RoomHelper singletons at call time, and
     * a null roomDetail gives an empty family name. msgInfo.type is 2 when isPublicMsg is true and
     * 1 otherwise, and msgType is always "TxtMsg". Unlike the base class builders that assemble a
     * sender, this one also sets isOwner for the chat id.
     */
    public static RoomCustomerAtMessage obtain(String content, boolean isPublicMsg, String chatId,  SimpleRoomData roomDetail) {
        RoomCustomerAtMessage msg = new RoomCustomerAtMessage();
        msg.fromUserId = UserInfoConfig.getInstance().id;
        msg.toGroupId = chatId;
        msg.content = content;

        RoomCustomExtra extra = new RoomCustomExtra();
        SimpleUserInfo sender = new SimpleUserInfo();
        sender.age = UserInfoConfig.getInstance().getAge();
        sender.headPic = UserInfoConfig.getInstance().headPic;
        sender.nickname = UserInfoConfig.getInstance().nickname;
        sender.sex = UserInfoConfig.getInstance().sex;
        sender.uid =  UserInfoConfig.getInstance().id;
        sender.isOwner = RoomHelper.Companion.getInstance().isOwner(chatId);
        sender.identity = RoomHelper.Companion.getInstance().getIdentity();
        sender.familyName = roomDetail == null? "" : roomDetail.familyName;
        sender.vipLevel = RoomHelper.Companion.getInstance().getVipLevel();
        sender.mbId = RoomHelper.Companion.getInstance().getMbId();
        sender.familyFrame = RoomHelper.Companion.getInstance().getFamilyFrame();
        sender.familyMedal = RoomHelper.Companion.getInstance().getFamilyMedal();

        RoomMessageInfo info = new RoomMessageInfo();
        info.content = content;
        info.msgType = "TxtMsg";

        info.type = isPublicMsg ? 2 : 1;

        extra.user = sender;
        extra.msgInfo = info;
        msg.extra = extra;
        return msg;
    }
    public static final Parcelable.Creator<RoomCustomerAtMessage> CREATOR = new Parcelable.Creator<RoomCustomerAtMessage>() {
        @Override
        public RoomCustomerAtMessage createFromParcel(Parcel in) {
            return new RoomCustomerAtMessage(in);
        }

        @Override
        public RoomCustomerAtMessage[] newArray(int size) {
            return new RoomCustomerAtMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(extra, flags);
        dest.writeString(content);
    }

}
