/*
 * Binds single chat-bubble holders straight onto inflated row layouts, with no list, to check how
 * each kind of message looks and reacts. Every message goes through the IM first: `send` logs in
 * as the sender, sends, and always leaves "me" logged in, so `bind` sees the stored message. The
 * shared `listener` keeps only the menu from the latest long press. Actions raised by taps are
 * collected through ActionDispatcher's handler. The cases cover peer and own bubbles, send state,
 * level themes and revoke notices. One case checks that a bubble image arriving late cannot land
 * on a row that was already rebound.
 */
package com.gj.rong.itembinder;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.model.LocalBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.R;
import com.gj.rong.bean.ActionBean;
import com.gj.rong.cache.MessageExtraCache;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageExtra;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.CustomExtraUser;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.theme.ThemeManager;
import com.gj.rong.utils.ActionDispatcher;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;


/** The bubbles on messages sent through the IM. */
@RunWith(RobolectricTestRunner.class)
public class MessageHoldersTest {
    /**
     * Holds the menu items of the most recent long press only, because each press clears it first.
     */
    private final List<String> menu = new ArrayList<>();
    /**
     * Shared by every holder this test builds. Revoke taps are ignored here.
     */
    private final OthersMessageHolder.MessageActionListener listener = new OthersMessageHolder.MessageActionListener() {
        @Override
        public void onMessageLongClick(View group, List<String> menus, Object message, String text, boolean isMine) {
            menu.clear();
            menu.addAll(menus);
        }

        @Override
        public void onRevokeClick(String text) {
        }
    };

    /**
     * No-op callback for revokeMessage, whose result the tests read from the rebound row instead.
     */
    private static final V2TIMCallback DONE = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
        }
    };

    /**
     * Returns the same message object it sent, so a test can tag it in MessageExtraCache or revoke
     * it later.
     */
    private static V2TIMMessage send(String from, String to, MessageContent content) {
        V2TIMManager.getInstance().login(from, null, null);
        V2TIMMessage m = RongMessageHelper.createMessage(content);
        V2TIMManager.getMessageManager().sendMessage(m, to, null, 0, false, null, null);
        V2TIMManager.getInstance().login("me", null, null);
        return m;
    }

    /**
     * Changes the given info's messageType in place before wrapping it in a CustomerMessage.
     */
    private static CustomerMessage msg(int type, GiftMsgInfo info) {
        info.messageType = type;
        return new CustomerMessage("", CustomExtra.newWithGift(null, info));
    }

    /**
     * Own rows use MeMessageHolder, a subclass with an extra constructor argument, passed as null
     * here. The peer info always names p2.
     */
    private OthersMessageHolder bind(boolean mine, V2TIMMessage m) {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        OthersMessageHolder h = mine
                ? new MeMessageHolder(inflater.inflate(R.layout.rong_item_message_me, parent, false), null, listener)
                : new OthersMessageHolder(inflater.inflate(R.layout.rong_item_message_others, parent, false), listener);
        IMUserInfo peer = new IMUserInfo();
        peer.userId = "p2";
        h.bind2(m, peer, true, new ArrayList<>());
        return h;
    }

    private static View view(OthersMessageHolder h, int id) {
        return h.itemView.findViewById(id);
    }

    private static String text(OthersMessageHolder h, int id) {
        return ((TextView) view(h, id)).getText().toString();
    }

    @Test
    public void bubblesShowEachKindOfMessage() {
        // Own-message checks compare with this id, which `send` also uses when it logs back in as
        // "me".
        UserInfoConfig.getInstance().id = "me";
        List<ActionBean> actions = new ArrayList<>();
        ActionDispatcher.getInstance().setHandler(actions::add);

        GiftMsgInfo plain = new GiftMsgInfo(false);
        plain.content = "hi";
        // vipLevel 3 is enough for the VIP logo to show on a peer text.
        plain.vipLevel = 3;
        OthersMessageHolder h = bind(false, send("p2", "me", msg(1, plain)));
        assertEquals("hi", text(h, R.id.tv_message));
        assertEquals(View.VISIBLE, view(h, R.id.ivVipLogo).getVisibility());
        view(h, R.id.tv_message).performLongClick();
        // A peer text offers only copy and delete, with no revoke.
        assertEquals(Arrays.asList("复制", "删除"), menu);

        // jump text: each linked word opens its place
        MessageJumpInfo family = new MessageJumpInfo();
        family.text = "family";
        family.type = "family";
        family.familyId = "f9";
        MessageJumpInfo user = new MessageJumpInfo();
        user.text = "Ann";
        user.type = "user";
        user.userId = "u5";
        CustomExtra jumpExtra = new CustomExtra();
        // "Ann" comes first in the text, yet links[0] opens the family. The spans follow the order
        // of this jumps list, not their place in the text.
        jumpExtra.jumps = Arrays.asList(family, user);
        h = bind(false, send("p2", "me", new CustomerMessage("Ann invites you to her family", jumpExtra)));
        TextView t = (TextView) view(h, R.id.tv_message);
        ClickableSpan[] links = ((Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class);
        links[0].onClick(t);
        links[1].onClick(t);
        // Each link raises an action whose targetId is the jump's familyId or userId.
        assertEquals("f9", actions.get(0).targetId);
        assertEquals("u5", actions.get(1).targetId);

        GiftMsgInfo image = new GiftMsgInfo(false);
        image.imageUri = "http://127.0.0.1:9/a.png";
        image.vipLevel = 3;
        // Type 3 with an image path shows the image view. Its long press offers only delete.
        h = bind(false, send("p2", "me", msg(3, image)));
        assertEquals(View.VISIBLE, view(h, R.id.iv_image).getVisibility());
        view(h, R.id.iv_image).performLongClick();
        assertEquals(Collections.singletonList("删除"), menu);
        // the row reused for a plain text has its bubble back and no badge
        h.bind2(send("p2", "me", new TextMessage("again")), new IMUserInfo(), true, new ArrayList<>());
        assertEquals(View.GONE, view(h, R.id.ivVipLogo).getVisibility());
        assertEquals(R.drawable.bg_talk_others, shadowOf(view(h, R.id.group_content).getBackground()).getCreatedFromResId());

        // an unread voice: the mark shows until it is tapped
        GiftMsgInfo voice = new GiftMsgInfo(false);
        // Type 3 with an audio path and no image makes a voice row, which starts with its unread
        // mark showing.
        voice.audioUri = "/sdcard/v.wav";
        voice.audioLength = "3";
        h = bind(false, send("p2", "me", msg(3, voice)));
        assertEquals(View.VISIBLE, view(h, R.id.vVoiceSpeaker).getVisibility());
        assertEquals(View.VISIBLE, view(h, R.id.vVoiceStatus).getVisibility());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view(h, R.id.group_content).performClick();
        assertEquals(View.GONE, view(h, R.id.vVoiceStatus).getVisibility());
        // The tap clears the mark and raises a "voice_click" action. It is the third action, after
        // the two link taps.
        assertEquals("voice_click", actions.get(2).type);

        GiftMsgInfo gift = new GiftMsgInfo(false);
        gift.content = "a rose";
        // Status -1 makes the gift row use the expired-gift icon. The holder records the drawable
        // id as a string tag, which is what the test reads.
        gift.mfCoinStatus = -1;
        h = bind(false, send("p2", "me", msg(MessageTypeChecks.TYPE_GIFT, gift)));
        assertEquals(String.valueOf(R.drawable.icon_talk_gift_guoqi), view(h, R.id.iv_gift).getTag());

        GiftMsgInfo coins = new GiftMsgInfo(false);
        coins.content = "hello";
        coins.mfBean = "10";
        // Type 5 with mfBean "10" adds a coin label made of the amount between a plus sign and a
        // fixed suffix.
        h = bind(false, send("p2", "me", msg(5, coins)));
        assertEquals("+10金豆", text(h, R.id.tvCoin));
    }

    /**
     * Installs a theme list with one level whose color is red and whose right-side bubble image is
     * the given path. The message is then sent from "me" as a level-1, vipType-2 member, so the
     * own bubble takes that level's text color and image.
     */
    private static V2TIMMessage levelMessage(String bubbleImage) {
        LocalBean.MbListDTO level = new LocalBean.MbListDTO();
        level.color = "#FF0000";
        level.rightImg9 = bubbleImage;
        LocalBean themes = new LocalBean();
        themes.mbList = Collections.singletonList(level);
        ThemeManager.setLocalBean(themes);
        GiftMsgInfo info = new GiftMsgInfo(false);
        info.content = "mine";
        CustomerMessage content = msg(1, info);
        content.extra.user = new CustomExtraUser();
        content.extra.user.vipType = 2;
        content.extra.user.memberLevel = 1;
        return send("me", "p2", content);
    }

    @Test
    public void ownBubbleShowsSendStateBadgeLevelAndRevoke() {
        V2TIMMessage m = levelMessage("http://127.0.0.1:9/b.9.png");

        // The send state is read from MessageExtraCache at bind time, so each state change needs a
        // fresh bind.
        MessageExtraCache.put(m, new MessageExtra(MessageExtra.STATE_FAILED));
        OthersMessageHolder h = bind(true, m);
        assertEquals(View.VISIBLE, view(h, R.id.iv_error).getVisibility());
        assertEquals(View.VISIBLE, view(h, R.id.ivVipLogo).getVisibility());
        assertEquals(Color.RED, ((TextView) view(h, R.id.tv_message)).getCurrentTextColor());
        MessageExtraCache.put(m, new MessageExtra(MessageExtra.STATE_SENDING));
        h = bind(true, m);
        assertEquals(View.VISIBLE, view(h, R.id.progressbar).getVisibility());
        view(h, R.id.tv_message).performLongClick();
        // An own message adds revoke as the third item.
        assertEquals(Arrays.asList("复制", "删除", "撤回"), menu);

        V2TIMManager.getMessageManager().revokeMessage(m, DONE);
        // An own revoke shows a notice that starts with the self-revoke text. Only the start is
        // compared, because more follows it on own rows.
        assertTrue(text(bind(true, m), R.id.tv_content).startsWith("你撤回了一条消息"));
        V2TIMMessage peers = send("p2", "me", msg(1, new GiftMsgInfo(false)));
        // A peer's message can only be revoked while logged in as that peer. The notice then reads
        // exactly the peer-revoke text.
        V2TIMManager.getInstance().login("p2", null, null);
        V2TIMManager.getMessageManager().revokeMessage(peers, DONE);
        V2TIMManager.getInstance().login("me", null, null);
        assertEquals("对方撤回了一条消息", text(bind(false, peers), R.id.tv_content));
    }

    @Test
    public void lateLevelBubbleStaysOffARowReusedForAGreeting() throws Exception {
        File png = File.createTempFile("level", ".png");
        png.deleteOnExit();
        // A real 9×9 PNG on disk lets the level bubble image load for real, and the load finishes
        // after the row has been rebound.
        ImageIO.write(new BufferedImage(9, 9, BufferedImage.TYPE_INT_RGB), "png", png);
        OthersMessageHolder h = bind(true, levelMessage(png.getPath()));
        // a greeting whose extra carries no user
        h.bind2(send("me", "p2", new CustomAutoGreetMessage("hi", new CustomExtra())), new IMUserInfo(), true, new ArrayList<>());
        // Runs the main looper about 100 times over roughly a second of real time, so any late
        // image result can post back to the row.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The greeting's text and the default own background must both remain, so the late level
        // image was not applied to the reused row.
        assertEquals("hi", text(h, R.id.tv_message));
        assertEquals(R.drawable.bg_talk_me, shadowOf(view(h, R.id.group_content).getBackground()).getCreatedFromResId());
    }
}
