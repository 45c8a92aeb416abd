/*
 * Checks MessageTypeChecks' predicates on messages that went through the IM and on bare extras. It
 * also round-trips chat models through a Parcel, using RoomMessagesTest.parcel. The first test
 * sends five messages as peerC to meC, then reads them back as meC. The history comes back newest
 * first, so index 0 is the last one sent. The model test relies on createVip filling in the sender
 * fields from UserInfoConfig, which is set first.
 */
package com.gj.rong.message;

import static com.gj.rong.room.message.RoomMessagesTest.parcel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.CustomExtraUser;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.model.MsgUserInfo;
import com.gj.rong.model.ReplyMsgInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.RongMessageHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageTypeChecksTest {

    @Test
    public void checksOverMessagesFromTheIm() {
        V2TIMManager.getInstance().login("peerC", "sig", null);
        // A gift notice that carries an effect file and a sender, which the IM check below counts
        // as an intimacy effect.
        CustomExtra notice = CustomExtra.newWithGift(GiftInfo.create("g1", "1", null, "Rose", "10", "", "rose.mp4", null, 1),
                GiftMsgInfo.createNotice());
        notice.user = new CustomExtraUser();
        send(new CustomerMessage("", notice));
        send(new IntimacyEffectMessage(new IntimacyEffectMessage.Extra(null, "heart.mp4")));
        send(new IntimacyEffectMessage(new IntimacyEffectMessage.Extra("", null)));
        send(new CustomNotifMessage("对方账号已被禁用"));
        // Sent last, so this audio message is history index 0.
        send(new CustomerMessage("", CustomExtra.newWithGift(null, GiftMsgInfo.createAudio("m1", 15L, "/a.wav"))));

        V2TIMManager.getInstance().login("meC", "sig", null);
        // Newest first: 0 is the audio, 1 the account notice, 2 the effect with no file, 3 the
        // effect with heart.mp4, and 4 the gift notice.
        List<V2TIMMessage> history = history("peerC");
        assertTrue(MessageTypeChecks.hasAudio(history.get(0)));
        assertFalse(MessageTypeChecks.hasAudio(history.get(1)));
        assertTrue(MessageTypeChecks.isCustomNotif(history.get(1)));
        // An effect extra with an empty name and no file does not count. Index 3, with a null name
        // but a file, does.
        assertFalse(MessageTypeChecks.hasIntimacyEffect(history.get(2)));
        assertTrue(MessageTypeChecks.hasIntimacyEffect(history.get(3)));
        assertTrue(MessageTypeChecks.hasIntimacyEffect(history.get(4)));
        assertFalse(MessageTypeChecks.hasIntimacyEffect("not a message"));
        notice.user = null; // a notice without its sender plays nothing
        // Dropping the sender from the same notice makes the check fail.
        assertFalse(MessageTypeChecks.hasIntimacyEffect(new CustomerMessage("", notice)));
    }

    @Test
    public void extraChecksOnTheSenderAndKind() {
        // Gift, VIP and activity types each count as gift extras, even though the info was built
        // as text.
        for (int type : new int[]{MessageTypeChecks.TYPE_GIFT, MessageTypeChecks.TYPE_VIP, MessageTypeChecks.TYPE_ACTIVITY}) {
            GiftMsgInfo info = GiftMsgInfo.createText("x");
            info.messageType = type;
            assertTrue(MessageTypeChecks.isGiftExtra(CustomExtra.newWithGift(null, info)));
        }
        assertFalse(MessageTypeChecks.isGiftExtra(CustomExtra.newWithGift(null, GiftMsgInfo.createNotice())));
        GiftMsgInfo video = GiftMsgInfo.createPlain("v");
        video.messageType = MessageTypeChecks.TYPE_VIDEO;
        // A video extra counts as matched only when match is MATCH_YES, not while it is pending.
        video.match = MessageTypeChecks.MATCH_PENDING;
        assertFalse(MessageTypeChecks.isMatchedExtra(CustomExtra.newWithGift(null, video)));
        video.match = MessageTypeChecks.MATCH_YES;
        assertTrue(MessageTypeChecks.isMatchedExtra(CustomExtra.newWithGift(null, video)));
        GiftMsgInfo plain = GiftMsgInfo.createPlain("p");
        // A plain info sets neither sex, so both sender checks are false.
        assertFalse(MessageTypeChecks.isMaleSender(CustomExtra.newWithGift(null, plain)));
        assertFalse(MessageTypeChecks.isFemaleSender(CustomExtra.newWithGift(null, plain)));
    }

    @Test
    public void chatModelsKeepTheirFieldsThroughAParcel() {
        // createVip copies this user id and VIP level into the info, as asserted after the round
        // trip.
        UserInfoConfig.getInstance().id = "meD";
        UserInfoConfig.getInstance().vipLevel = 2;
        GiftMsgInfo image = GiftMsgInfo.createVip("pic");
        image.imageData = "base64";
        image.logType = 1;
        // The replies are parsed with Gson from JSON, so mfCoinStatus 2 has to survive both the
        // parsing and the Parcel.
        CustomExtra extra = CustomExtra.newWithGiftAndReplies(
                GiftInfo.create("g1", "2", "p.png", "Rose", "10", null, "rose.mp4", Collections.singletonList("e"), 0),
                image, new Gson().fromJson("[{\"msgId\":\"r1\",\"mfCoinStatus\":2}]", new TypeToken<List<ReplyMsgInfo>>() {
                }.getType()));
        // Set to null so the test can check that a null intimacy comes back null.
        extra.intimacy = null;
        // Writes the greeting to a Parcel and reads it back through its CREATOR. All checks below
        // are on the copy.
        CustomAutoGreetMessage greet = parcel(new CustomAutoGreetMessage("hi", extra), CustomAutoGreetMessage.CREATOR);

        CustomExtra back = greet.getExtra();
        assertTrue(MessageTypeChecks.hasImage(greet));
        assertTrue(MessageTypeChecks.isMaleSender(back));
        assertEquals("meD", back.msgInfo.uid);
        assertEquals(2, back.msgInfo.vipLevel);
        assertEquals(0, back.msgInfo.messageType);
        assertEquals("rose.mp4", back.gift.androidEffect);
        assertEquals(0, back.gift.showType);
        assertEquals("e", back.gift.androidEmperorEffect.get(0));
        assertEquals(2, back.replyMsgInfo.get(0).mfCoinStatus);
        assertNull(back.intimacy);
        // levelName, which is never set here, comes back as an empty string.
        assertEquals("", back.levelName);

        GiftMsgInfo audio = parcel(GiftMsgInfo.createAudio("m1", 15L, "/a.wav"), GiftMsgInfo.CREATOR);
        assertEquals("m1", audio.msgId);
        // The audio length is given as a long (15) and reads back as the string "15".
        assertEquals("15", audio.audioLength);
        assertTrue(audio.hasAudio() && audio.hasNoImage());

        MsgUserInfo user = new MsgUserInfo();
        user.id = "7";
        user.mbId = 3;
        MsgUserInfo userBack = parcel(user, MsgUserInfo.CREATOR);
        assertEquals("7", userBack.id);
        assertEquals(3, userBack.mbId);
    }

    /**
     * Addressed to meC while the caller is logged in as the sender.
     */
    private static void send(MessageContent content) {
        V2TIMManager.getMessageManager().sendMessage(RongMessageHelper.createMessage(content), "meC", null, 0, false, null, null);
    }

    /**
     * The callback stores the page in a one-slot array that is read right after the call, so
     * onSuccess must have run before getC2CHistoryMessageList returns. An error leaves the slot
     * null, which is returned.
     */
    private static List<V2TIMMessage> history(String peer) {
        Object[] page = new Object[1];
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(peer, 20, null, new com.tencent.imsdk.v2.V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> list) {
                page[0] = list;
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        return (List<V2TIMMessage>) page[0];
    }
}
