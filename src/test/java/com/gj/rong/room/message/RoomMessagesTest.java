/*
 * Checks room message types across every path they travel: conversion to and from IM messages
 * through RongMessageHelper, encode() followed by the byte-array constructors, and Android Parcel
 * round trips. It also checks conversation preview strings and the SimpleUserInfo factories. The
 * builders fill the sender from two shared singletons, the logged-in UserInfoConfig and the room
 * data held by RoomHelper, so @Before sets both up. The expected values below (u1, vip 3, mbId 5,
 * Fam, frame.png) all come from that setup.
 */
package com.gj.rong.room.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.room.RoomHelper;
import com.gj.rong.room.model.SimpleRoomData;
import com.gj.rong.utils.RongMessageHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RoomMessagesTest {
    /**
     * Kept so tests can pass it to builders and parcel it directly.
     */
    private SimpleRoomData room;

    @Before
    public void loggedInAndInRoom() {
        // Logged-in user u1; the builders copy the id, age, vip level and mbId from here.
        UserInfoConfig me = UserInfoConfig.getInstance();
        me.id = "u1";
        me.nickname = "Me";
        me.age = 24;
        me.vipLevel = 3;
        me.mbId = 5;
        room = new SimpleRoomData();
        room.roomId = "r1";
        room.isOwner = true;
        room.identity = 2;
        room.familyName = "Fam";
        room.myFamilyFrame = "frame.png";
        room.adminUids = Collections.singletonList("u9");
        // Builders read the current room from RoomHelper, not only from the argument.
        RoomHelper.Companion.getInstance().setRoomData(room);
    }

    @Test
    public void mentionTravelsThroughTheImWithTheSenderFromRoomHelper() {
        // Text with an emoji tag, marked true, for room r1.
        RoomCustomerAtMessage sent = RoomCustomerAtMessage.obtain("hi [/u1F600]", true, "r1", room);
        Object imMessage = RongMessageHelper.createMessage(sent);

        RoomCustomerAtMessage got = (RoomCustomerAtMessage) RongMessageHelper.toMessageContent(imMessage);
        // After the round trip the [/u1F600] tag comes back as the UTF-16 surrogate pair for code
        // point U+1F600.
        assertEquals("hi \uD83D\uDE00", got.getContent());
        // The sender is the logged-in id and the target group is the room id that was passed in.
        assertEquals("u1", got.fromUserId);
        assertEquals("r1", got.toGroupId);
        SimpleUserInfo user = got.getExtra().user;
        // Ownership and identity come from the room, vip level and mbId from UserInfoConfig, and
        // family name and frame from the room data.
        assertTrue(user.isOwner);
        assertEquals(2, user.identity);
        assertEquals(3, user.vipLevel);
        assertEquals(5, user.mbId);
        assertEquals("Fam", user.familyName);
        assertEquals("frame.png", user.familyFrame);
        assertEquals(2, got.getExtra().msgInfo.type);
        // With the second argument false and a room id other than r1, the sender is not marked
        // owner even though room.isOwner is true.
        assertFalse(RoomCustomerAtMessage.obtain("x", false, "other", room).getExtra().user.isOwner);
    }

    @Test
    public void imageAndNoticeBuildersEncode() {
        // Built, encoded to bytes and decoded through the byte constructor; the ImgMsg type is
        // what isImgMsg checks.
        RoomCustomerMessage image = new RoomCustomerMessage(RoomCustomerMessage.obtainTimImageMsg("a.png", null, null).encode());
        assertTrue(image.isImgMsg());
        assertEquals("ImgMsg", image.getExtra().msgInfo.msgType);

        // obtain puts the text in extra.content and leaves messageType at 0.
        RoomNotifyMessage notice = new RoomNotifyMessage(RoomNotifyMessage.obtain("welcome").encode());
        assertEquals("welcome", notice.extra.content);
        assertEquals(0, notice.extra.messageType);
    }

    @Test
    public void parcelsKeepWhatTheRowsRead() {
        RoomGiftInfo gift = new RoomGiftInfo();
        gift.giftName = "Rose";
        gift.emperorEffects = Collections.singletonList("e.svga");
        gift.bullet = new RoomFloatingScreen();
        // The fifth argument of createWithFamily becomes mbId, as the 6 checked later confirms.
        RoomCustomerMessage giftMsg = RoomCustomerMessage.obtainGiftMsg("r1", gift,
                SimpleUserInfo.createWithFamily(null, true, 1, 3, 5, room), new SimpleUserInfo("u2", "Bob", "b.png"));
        // The parcel has to keep the nested gift lists, toUser, the sender's mbId and fromUserId.
        RoomCustomerMessage back = parcel(giftMsg, RoomCustomerMessage.CREATOR);
        assertTrue(back.isGiftMsg());
        assertEquals("Rose", back.getGiftName());
        assertEquals("e.svga", back.getExtra().gift.emperorEffects.get(0));
        assertEquals("Bob", back.getExtra().toUser.nickname);
        assertEquals(5, back.getExtra().user.mbId);
        assertEquals("u1", back.fromUserId);

        RoomCustomerAtMessage at = parcel(RoomCustomerAtMessage.obtain("hey", true, "r1", room), RoomCustomerAtMessage.CREATOR);
        assertEquals("hey", at.getContent());
        assertEquals("TxtMsg", at.getExtra().msgInfo.msgType);

        // The admin uid list must survive parcelling.
        SimpleRoomData roomBack = parcel(room, SimpleRoomData.CREATOR);
        assertEquals("Fam", roomBack.familyName);
        assertEquals("u9", roomBack.adminUids.get(0));

        RoomNotifyExtra extra = new RoomNotifyExtra();
        extra.nickname = "Bob";
        extra.mount = new MountData();
        // The mount sits two levels deep inside the notice's extra.
        extra.mount.setAndroidVapMount("m.mp4");
        RoomNotifyMessage notice = new RoomNotifyMessage();
        notice.extra = extra;
        assertEquals("m.mp4", parcel(notice, RoomNotifyMessage.CREATOR).extra.mount.getAndroidVapMount());

        // In JSON the mic list arrives under the key mic, an empty animation object still yields a
        // non-null field, and redPackage holds type, timer and sendTime.
        RoomCustomExtra received = new RoomCustomerMessage(("{\"extra\":{\"mic\":[{\"position\":2,\"uid\":\"u2\"}],\"animation\":{},"
                + "\"redPackage\":{\"type\":2,\"timer\":60,\"sendTime\":5}}}").getBytes()).getExtra();
        RoomCustomExtra extraBack = parcel(received, RoomCustomExtra.CREATOR);
        assertEquals("u2", extraBack.micList.get(0).uid);
        assertNotNull(extraBack.animation);
        assertEquals(2, extraBack.redPackage.type);
        // timer and sendTime are boxed, hence the casts to long.
        assertEquals(60L, (long) extraBack.redPackage.timer);
        assertEquals(5L, (long) extraBack.redPackage.sendTime);
    }

    @Test
    public void conversationShowForOwnAndOthersMessages() {
        RoomGiftInfo gift = new RoomGiftInfo();
        gift.giftName = "Rose";
        SimpleUserInfo bob = new SimpleUserInfo("u2", "Bob", null);
        RoomCustomerMessage giftMsg = RoomCustomerMessage.obtainGiftMsg("r1", gift, bob, null);
        // The second argument is compared with the logged-in id u1: equal gives the own-message
        // wording with no prefix, and otherwise the message user's nickname and a full-width colon
        // come first.
        assertEquals("送出[Rose]", giftMsg.getConversationShow(null, "u1").toString());
        assertEquals("Bob：送出[Rose]", giftMsg.getConversationShow(null, "u2").toString());

        // An image previews as [图片] whatever text or first argument it has.
        RoomCustomerMessage image = RoomCustomerMessage.obtainTimImageMsg("a.png", "[/u1F600]", room);
        assertEquals("[图片]", image.getConversationShow("", "u1").toString());

        RedPackageInfo red = new RedPackageInfo();
        red.coinAmount = 100;
        RoomCustomerMessage redMsg = RoomCustomerMessage.obtainRedPackageMsg("r1", bob, red);
        assertTrue(redMsg.isRedPackageMsg());
        // For the own-message case the name comes from UserInfoConfig (Me), and otherwise from the
        // message user (Bob); coinAmount appears inside the brackets.
        assertEquals("Me派发了[100金币红包]", redMsg.getConversationShow(null, "u1").toString());
        assertEquals("Bob派发了[100金币红包]", redMsg.getConversationShow(null, "u2").toString());

        // A text message is made by encoding an at message and decoding it as a plain
        // RoomCustomerMessage.
        RoomCustomerMessage text = new RoomCustomerMessage(RoomCustomerAtMessage.obtain("hello", true, "r1", room).encode());
        text.getExtra().user = bob;
        // An atList holding the logged-in id u1 is what makes isAtMsg true.
        text.getExtra().msgInfo.atList = Collections.singletonList("u1");
        assertTrue(text.isAtMsg());
        // The first argument is a comma-separated id list; when it contains u1 the preview gets
        // the [有人@我] prefix, and with only u3 it does not.
        assertEquals("[有人@我]Bob：hello", text.getConversationShow("u3,u1", "u2").toString());
        assertEquals("Bob：hello", text.getConversationShow("u3", "u2").toString());
        assertFalse(text.isGiftMsg() || text.isImgMsg() || text.isRedPackageMsg());
    }

    @Test
    public void simpleUserInfoFromTheLoggedInUser() {
        // Without room data the family name is "" and the frame is null, while uid and age come
        // from UserInfoConfig.
        SimpleUserInfo plain = SimpleUserInfo.create(null, false, 1, 4, null);
        assertEquals("u1", plain.uid);
        assertEquals(24, plain.age);
        assertEquals("", plain.familyName);
        assertNull(plain.familyFrame);
        assertEquals(4, plain.vipLevel);
        SimpleUserInfo family = SimpleUserInfo.createWithFamily(null, true, 1, 4, 6, room);
        assertEquals("Fam", family.familyName);
        assertEquals("frame.png", family.familyFrame);
        assertEquals(6, family.mbId);
        // An empty uid marks the info as incomplete.
        assertTrue(new SimpleUserInfo("", "n", null).isIncomplete());
    }

    /**
     * Writes the value to a Parcel and reads it back through its CREATOR.
     */
    public static <T extends Parcelable> T parcel(T value, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        // Rewinding to 0 is required; otherwise the creator would start reading at the end of what
        // was written.
        p.setDataPosition(0);
        T back = creator.createFromParcel(p);
        p.recycle();
        return back;
    }
}
