/*
 * Drives RongConversationActivity end to end, launched the way startConversation launches it from
 * a plain host activity. Chat history is seeded by logging in as the peer, sending to "me" and
 * logging back in as "me", so the page loads real rows from the IM. The `rows` field is set by
 * `open`, and `holder` relies on it, so every test must open a page before it reads any row.
 * `peerHistory` briefly switches the login to p1 to check what the peer actually received. It then
 * switches back, so later sends still come from "me".
 */
package com.gj.rong.activity;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.widget.SpeakerView;
import com.gj.rong.R;
import com.gj.rong.itembinder.MeMessageHolder;
import com.gj.rong.itembinder.OthersMessageHolder;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.MessageTimeUtils;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import java.util.Arrays;
import java.util.List;

/** The conversation page opened as the invite page opens it. */
@RunWith(RobolectricTestRunner.class)
public class RongConversationActivityTest {
    /**
     * Set by each call to `open`; `holder` lays it out and reads its view holders.
     */
    private RecyclerView rows;

    @Test
    public void showsHistorySendsInviteAndHandlesMenuAndResend() {
        // Sending while logged in as p1 makes "hello" a peer message that already sits in the
        // history before the page opens.
        V2TIMManager.getInstance().login("p1", null, null);
        V2TIMManager.getMessageManager().sendMessage(V2TIMManager.getMessageManager().createTextMessage("hello"), "me", null, 0, false, null, null);
        V2TIMManager.getInstance().login("me", null, null);
        // The page's own user id must match the logged-in IM user, or the invite row would not be
        // drawn as one of ours.
        UserInfoConfig.getInstance().id = "me";

        // Passing "Join my family" as the content makes the page send it on open, so it becomes
        // row 1, after the history row "hello".
        RongConversationActivity page = open("p1", "Join my family");
        assertEquals("Lily", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        OthersMessageHolder peers = holder(0);
        // An exact class match is needed here: `holder` casts every row to OthersMessageHolder,
        // and MeMessageHolder is a subclass of it.
        assertEquals(OthersMessageHolder.class, peers.getClass());
        assertEquals("hello", text(peers, R.id.tv_message));
        MeMessageHolder mine = (MeMessageHolder) holder(1);
        assertEquals("Join my family", text(mine, R.id.tv_message));
        assertEquals(View.GONE, mine.itemView.findViewById(R.id.iv_error).getVisibility());
        // The invite really reached p1, and `peerHistory` returns oldest first.
        assertEquals(Arrays.asList("hello", "Join my family"), peerHistory());

        // revoke the invite, then take its text back into the input
        mine.itemView.findViewById(R.id.tv_message).performLongClick();
        // An own message offers three items. Index 2 is the last one, revoke.
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(3, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(2);
        TextView notice = holder(1).itemView.findViewById(R.id.tv_content);
        assertEquals(View.VISIBLE, notice.getVisibility());
        // After the revoke, the same position shows a notice instead of the bubble, and a
        // clickable span follows the revoke text.
        assertTrue(notice.getText().toString().startsWith(page.getString(R.string.revoke_msg3)));
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
        assertEquals("Join my family", ((TextView) page.findViewById(R.id.etInput)).getText().toString());

        // the peer's message offers copy and delete; delete removes it here only
        holder(0).itemView.findViewById(R.id.tv_message).performLongClick();
        menu = ShadowAlertDialog.getLatestAlertDialog();
        // A peer message has only two items, so index 1 is delete. Deleting leaves only the
        // revoked row in the list.
        assertEquals(2, menu.getListView().getCount());
        shadowOf(menu).clickOnItem(1);
        assertEquals(1, rows.getAdapter().getItemCount());

        // a failed send shows the error icon; tapping it resends
        V2TIMManager.getInstance().logout(null);
        // The new message is appended after the revoked row, so it lands at position 1 again.
        page.findViewById(R.id.btnSend).performClick();
        MeMessageHolder failed = (MeMessageHolder) holder(1);
        assertEquals(View.VISIBLE, failed.itemView.findViewById(R.id.iv_error).getVisibility());
        V2TIMManager.getInstance().login("me", null, null);
        // Moves the Robolectric clock a second past the earlier taps before the error icon is
        // tapped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        failed.itemView.findViewById(R.id.iv_error).performClick();
        assertEquals(View.GONE, holder(1).itemView.findViewById(R.id.iv_error).getVisibility());
        // The revoked invite still appears by its text in p1's history. The failed send plus its
        // resend add only one more copy, giving three entries.
        assertEquals(Arrays.asList("hello", "Join my family", "Join my family"), peerHistory());
    }

    @Test
    public void voiceRowsShowLoadingPlayingStopAndEnd() {
        // greet.wav is registered with a 3000 ms duration and a 100 ms preparation delay.
        // unread.wav is not registered at all.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/greet.wav"), new ShadowMediaPlayer.MediaInfo(3000, 100));
        V2TIMManager.getInstance().login("p3", null, null);
        // Sent in this order, the greeting is row 0 and the plain voice message is row 1. Both
        // rows are voice rows from the peer.
        for (MessageContent voice : new MessageContent[]{new CustomAutoGreetMessage("", voice("/sdcard/greet.wav")),
                new CustomerMessage("", voice("/sdcard/unread.wav"))}) {
            V2TIMManager.getMessageManager().sendMessage(RongMessageHelper.createMessage(voice), "me", null, 0, false, null, null);
        }
        V2TIMManager.getInstance().login("me", null, null);
        open("p3", null);

        // Tapping a voice row clears its unread mark, even though its file has no media info.
        holder(1).itemView.findViewById(R.id.group_content).performClick();
        assertEquals(View.GONE, holder(1).itemView.findViewById(R.id.vVoiceStatus).getVisibility());
        holder(0).itemView.findViewById(R.id.group_content).performClick();
        // Running the posted main-thread work starts preparing greet.wav, so the loading spinner
        // shows during the 100 ms delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, holder(0).itemView.findViewById(R.id.progressbar).getVisibility());
        assertEquals(View.GONE, holder(1).itemView.findViewById(R.id.vVoiceStatus).getVisibility());
        // Once the 100 ms preparation passes, the spinner hides and the speaker animates while the
        // clip plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, holder(0).itemView.findViewById(R.id.progressbar).getVisibility());
        assertTrue(speaker().isAnimating());

        // A second tap on the playing row stops it.
        holder(0).itemView.findViewById(R.id.group_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(speaker().isAnimating());

        holder(0).itemView.findViewById(R.id.group_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(speaker().isAnimating());
        // A third tap replays the clip. After 100 ms of preparation plus the 3000 ms duration it
        // ends, and the animation stops on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(speaker().isAnimating());
    }

    @Test
    public void failedFirstMessageShowsWhenItWasWritten() {
        // Logged out before opening, so the "hi" sent on open fails and becomes the only row.
        V2TIMManager.getInstance().logout(null);
        RongConversationActivity page = open("p4", "hi");
        assertEquals(View.VISIBLE, holder(0).itemView.findViewById(R.id.iv_error).getVisibility());
        // The time label of the failed row must match MessageTimeUtils' format of the current
        // clock.
        assertEquals(MessageTimeUtils.formatTime(System.currentTimeMillis(), page), text(holder(0), R.id.tv_time));
    }

    /**
     * Calls the real static launcher on a host activity, then builds the page from the intent that
     * the host recorded. The intent extras come out exactly as startConversation writes them.
     * "Lily" is the title checked in the first test.
     */
    private RongConversationActivity open(String uid, String content) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RongConversationActivity.startConversation(host, uid, "Lily", "", false, false, 0, "", content, false, "", 0);
        RongConversationActivity page = Robolectric.buildActivity(RongConversationActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        rows = page.findViewById(R.id.rvMessages);
        return page;
    }

    /**
     * Message type 3 with an audio path makes a voice row. The same type with an image path makes
     * an image row in the holder tests.
     */
    private static CustomExtra voice(String path) {
        GiftMsgInfo info = new GiftMsgInfo(false);
        info.messageType = 3;
        info.audioUri = path;
        info.audioLength = "3";
        return CustomExtra.newWithGift(null, info);
    }

    private SpeakerView speaker() {
        return holder(0).itemView.findViewById(R.id.vVoiceSpeaker);
    }

    /**
     * The list has no real window, so it is measured (0 means an unspecified size) and laid out on
     * every call before asking for a holder. A position that is not laid out comes back null.
     */
    private OthersMessageHolder holder(int position) {
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return (OthersMessageHolder) rows.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Reads the p1 ↔ me history as p1 and puts each text at index 0. The IM returns newest first,
     * so the list ends up oldest first. The list is used as soon as the call returns, so the
     * callback must have run by then. An error leaves it empty. The login goes back to "me" either
     * way.
     */
    private static List<String> peerHistory() {
        V2TIMManager.getInstance().login("p1", null, null);
        List<String> texts = new ArrayList<>();
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("me", 10, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> messages) {
                for (V2TIMMessage m : messages) texts.add(0, m.getTextElem().getText());
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        V2TIMManager.getInstance().login("me", null, null);
        return texts;
    }
}
