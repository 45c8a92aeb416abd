/*
 * Renders nine IM messages through one RoomNotifyMessageBinder, registered for V2TIMMessage in a
 * MultiTypeAdapter on a real RecyclerView, and reads each row's tvContent text and visibility.
 * With the reader id set to "me", kick notices pick a different text for the sender, the target
 * and anyone else. Clickable spans are checked to route to the listener's welcome callback and to
 * CardInfoDispatcher. Rows whose content the binder does not handle are hidden. Finally one item
 * is replaced and rebound with a payload to show that a hidden row becomes visible again.
 */
package com.gj.rong.room.itembinder;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.model.UserInfoConfig;
import com.gj.rong.R;
import com.gj.rong.bean.CardInfo;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.room.message.RoomHideMessage;
import com.gj.rong.room.message.RoomNotifyExtra;
import com.gj.rong.room.message.RoomNotifyMessage;
import com.gj.rong.utils.CardInfoDispatcher;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** Room notices in a MultiType list of IM messages. */
@RunWith(RobolectricTestRunner.class)
public class RoomNotifyMessageBinderTest {
    /**
     * Each welcome callback is stored as "uid name welcome" so a single string comparison checks
     * all three arguments.
     */
    private final List<String> welcomed = new ArrayList<>();
    /**
     * The adapter's backing list; the last step replaces index 6 in place.
     */
    private final List<Object> items = new ArrayList<>();
    private RecyclerView list;

    private static RoomNotifyExtra extra(int type, String uid, String nickname) {
        RoomNotifyExtra e = new RoomNotifyExtra();
        e.messageType = type;
        e.uid = uid;
        e.nickname = nickname;
        return e;
    }

    /**
     * The notice text stays empty; what the row shows comes from the extra's fields.
     */
    private static V2TIMMessage notice(RoomNotifyExtra extra) {
        RoomNotifyMessage m = new RoomNotifyMessage();
        m.extra = extra;
        m.content = "";
        return RongMessageHelper.createMessage(m);
    }

    /**
     * Type 0 with all three texts set, so the row shows whichever one matches the reader: fromMsg
     * when the reader is uid, toMsg when the reader is toUid, msg otherwise.
     */
    private static V2TIMMessage hide(String action, String uid, String toUid) {
        RoomNotifyExtra e = extra(0, uid, null);
        e.action = action;
        e.toUid = toUid;
        e.msg = "A kicked B";
        e.fromMsg = "you kicked B";
        e.toMsg = "A kicked you";
        return RongMessageHelper.createMessage(new RoomHideMessage(e));
    }

    /**
     * Measuring and laying out at 1080 by 4000 before each lookup binds the rows, because
     * findViewHolderForAdapterPosition only finds holders that are laid out.
     */
    private View row(int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position) {
        return ((TextView) row(position).findViewById(R.id.tvContent)).getText().toString();
    }

    @Test
    public void noticesShowForEachReader() {
        // Reader id that the kick notices compare against.
        UserInfoConfig.getInstance().id = "me";
        List<CardInfo> cards = new ArrayList<>();
        // Every CardInfo dispatched by a span click is appended here, so cards.get(n) is the n-th
        // click that opened a card.
        CardInfoDispatcher.getInstance().setHandler(cards::add);
        MessageJumpInfo jump = new MessageJumpInfo();
        jump.text = "Bob";
        jump.type = "user";
        jump.uid = "u7";
        // Type 6 shows rpContent, and its single jump makes a span that opens a card for uid u7.
        RoomNotifyExtra jumpExtra = extra(6, "u1", null);
        jumpExtra.rpContent = "Bob sent a red packet";
        jumpExtra.jumps = Collections.singletonList(jump);
        // A notice with no extra and empty content, used to check that such a row collapses.
        RoomNotifyMessage empty = new RoomNotifyMessage();
        empty.content = "";
        // Positions: 0 join notice (type 1), 1 visitor notice (type 7), 2 to 4 kicks as sender, as
        // target and as bystander, 5 red-packet notice, 6 empty notice, 7 plain customer message,
        // 8 plain text.
        Collections.addAll(items, notice(extra(1, "u2", "Ann")), notice(extra(7, "u3", "Tom")),
                hide("kickMicSeat", "me", "u4"), hide("kickMicSeat", "u4", "me"), hide("kickMicSeat", "u4", "u5"),
                notice(jumpExtra), RongMessageHelper.createMessage(empty),
                RongMessageHelper.createMessage(new CustomerMessage("hi", null)),
                V2TIMManager.getMessageManager().createTextMessage("plain"));

        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // This one binder is registered for V2TIMMessage, so it also receives the customer and
        // plain text items.
        adapter.register(V2TIMMessage.class, new RoomNotifyMessageBinder(new RoomNotifyMessageBinder.OnMsgProcessListener() {
            @Override
            public void onCloseRoom(String roomId) {
            }

            @Override
            public void onWelcomeUser(String uid, String userName, List<V2TIMMessage> messages, String welcome) {
                welcomed.add(uid + " " + userName + " " + welcome);
            }

            @Override
            public void onInfoCard(RoomNotifyExtra extra) {
            }
        }));
        list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(list);

        // Type 1 builds the welcome line from the nickname, with a clickable welcome action at the
        // end.
        assertEquals("欢迎家族新成员Ann的加入！点击欢迎", text(0));
        TextView join = row(0).findViewById(R.id.tvContent);
        // The first span is the nickname, which opens a card, and the second is the welcome
        // action.
        ClickableSpan[] spans = ((Spanned) join.getText()).getSpans(0, join.length(), ClickableSpan.class);
        spans[1].onClick(join);
        // The welcome callback receives the notice's uid, its nickname and the fixed text 欢迎加入！.
        assertEquals(Collections.singletonList("u2 Ann 欢迎加入！"), welcomed);
        spans[0].onClick(join);
        assertEquals("u2", cards.get(0).uid);
        // Type 7 uses a different sentence for the same nickname field.
        assertEquals("欢迎游客Tom进入家族！", text(1));

        // The three kicks differ only in who reads them: reader as uid, reader as toUid, and
        // neither.
        assertEquals("you kicked B", text(2));
        assertEquals("A kicked you", text(3));
        assertEquals("A kicked B", text(4));

        // Row 5 shows rpContent as it is, and its first span opens the jump's user, so the second
        // card is u7.
        TextView red = row(5).findViewById(R.id.tvContent);
        assertEquals("Bob sent a red packet", red.getText().toString());
        ((Spanned) red.getText()).getSpans(0, red.length(), ClickableSpan.class)[0].onClick(red);
        assertEquals("u7", cards.get(1).uid);

        // The empty notice, the customer message with a null extra and the plain text message are
        // all hidden.
        assertEquals(View.GONE, row(6).getVisibility());
        assertEquals(View.GONE, row(7).getVisibility());
        assertEquals(View.GONE, row(8).getVisibility());

        // a linked type 3 notice shows on the row an empty notice collapsed
        RoomNotifyExtra linked = extra(3, "u4", null);
        linked.msg = "Bob joined";
        linked.jumps = Collections.singletonList(jump);
        // The replacement is a type 3 RoomHideMessage carrying msg and a jump.
        items.set(6, RongMessageHelper.createMessage(new RoomHideMessage(linked)));
        // Rebinding through a payload reuses the holder that was set to GONE, so visibility has to
        // be reset on bind.
        adapter.notifyItemChanged(6, "rebind");
        assertEquals(View.VISIBLE, row(6).getVisibility());
        assertEquals("Bob joined", text(6));
    }
}
