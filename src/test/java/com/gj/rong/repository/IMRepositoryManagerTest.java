/*
 * Checks that IMRepositoryManager.fetchHistory pages through a peer's one-to-one history until it
 * finds a custom message whose extra user tag matches, and reports it or null through a callback.
 * Each helper send logs in as the sender before sending, so a test must log in as the reader
 * before fetching. The fetch helper resets a shared result slot and checks that the callback ran
 * before fetchHistory returned.
 */
package com.gj.rong.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gj.rong.message.CustomerMessage;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.CustomExtraUser;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMRepositoryManagerTest {
    /**
     * A one-element array lets the callback lambda write the result; fetch seeds it with "unset"
     * so that assertNull proves a null was delivered and not just left over.
     */
    private final Object[] result = new Object[1];
    private boolean called;

    @Test
    public void findsTheTaggedMessageOnALaterPage() {
        // The peer sends the tagged message first, then 24 more of both kinds follow it.
        send("peerA", "meA", tagged("greet-1"));
        // Only the first send carries greet-1. These 24 alternate direction, and i % 3 == 0 makes
        // 8 plain texts (i = 0, 3, ..., 21) and 16 tagged other, giving 25 messages, more than two
        // pages of 10.
        for (int i = 0; i < 24; i++) {
            send(i % 2 == 0 ? "peerA" : "meA", i % 2 == 0 ? "meA" : "peerA",
                    i % 3 == 0 ? new TextMessage("t" + i) : tagged("other"));
        }
        // The reader is meA, which is why the found message from peerA reports isSelf false.
        login("meA");
        fetch("peerA", "greet-1", 10);

        V2TIMMessage found = (V2TIMMessage) result[0];
        assertEquals("peerA", found.getSender());
        assertFalse(found.isSelf());
        // The tag is read back by turning the IM message into its content again.
        assertEquals("greet-1", ((CustomerMessage) RongMessageHelper.toMessageContent(found)).getExtra().user.tag);
    }

    @Test
    public void notFoundAndErrorsGiveNull() {
        // Seven messages read in pages of 3 give pages of 3, 3 and 1, and none is tagged missing,
        // so the search runs out of history.
        for (int i = 0; i < 7; i++) send("peerB", "meB", tagged("other"));
        login("meB");
        fetch("peerB", "missing", 3);
        assertNull(result[0]);

        fetch("nobody", "missing", 3); // an empty history
        assertNull(result[0]);

        // With no one logged in the page request fails, and the failure must still reach the
        // callback as null.
        V2TIMManager.getInstance().logout(null);
        fetch("peerB", "other", 3); // the IM refuses the page
        assertNull(result[0]);
    }

    private void fetch(String peer, String tag, int count) {
        called = false;
        result[0] = "unset";
        IMRepositoryManager.getInstance().fetchHistory(peer, tag, count, r -> {
            called = true;
            result[0] = r;
        });
        // The callback has to run before fetchHistory returns, or this check fails.
        assertTrue(called);
    }

    private static CustomerMessage tagged(String tag) {
        CustomExtra extra = CustomExtra.newWithGift(null, GiftMsgInfo.createText("hi"));
        extra.user = new CustomExtraUser();
        extra.user.tag = tag;
        return new CustomerMessage("hi", extra);
    }

    private static void send(String from, String to, com.gj.rong.rongTim.MessageContent content) {
        login(from);
        // Sends to the receiver id with no group, priority 0, not online-only, no push info and no
        // callback.
        V2TIMManager.getMessageManager().sendMessage(RongMessageHelper.createMessage(content), to, null, 0, false, null, null);
    }

    private static void login(String user) {
        // A fixed sig and no callback.
        V2TIMManager.getInstance().login(user, "sig", null);
    }
}
