/*
 * Shows dynamic-post cards and dynamic-comment notices in one MultiTypeAdapter list, the way a
 * chat screen mixes them. One V2TIMMessage class is served by two binders. The linker picks index
 * 0 (the card binder) for a CustomDynamicMessage and index 1 (the notice binder) for anything
 * else. Both binders share the same item list and peer user. Taps on a card go out through
 * DynamicJumpHelper's handler, and taps on notice links go to the ReplyClickListener. The test
 * swaps both for recorders.
 */
package com.gj.rong.itembinder;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.utils.DateUtils;
import com.gj.rong.R;
import com.gj.rong.bean.DynamicJumpBean;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.utils.DynamicJumpHelper;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/** The dynamic rows in a MultiType list. */
@RunWith(RobolectricTestRunner.class)
public class DynamicItemBindersTest {

    /**
     * createTime is given in seconds. The card's date check below formats 1700000000000 ms, so the
     * binder multiplies by 1000 before formatting.
     */
    private static V2TIMMessage dynamic(String content, int type) {
        CustomDynamicMessage.Extra e = new CustomDynamicMessage.Extra();
        e.content = content;
        e.createTime = 1700000000L;
        // Type 1 is shown as a plain post. Type 2 is shown with the video mark and a fallback
        // caption when the content is empty.
        e.dynamicType = type;
        e.video = new CustomDynamicMessage.Video();
        e.video.coverUrl = "http://127.0.0.1:9/c.jpg";
        return RongMessageHelper.createMessage(new CustomDynamicMessage(e));
    }

    @Test
    public void dynamicRowsShowAndPassTaps() {
        List<String> taps = new ArrayList<>();
        IMUserInfo peer = new IMUserInfo();
        peer.uid = "p3";
        peer.nickname = "Lily";
        // Notify type 1 is a comment notice. The comment ids 11/12 and the anchor a1/Ann come back
        // through the listener, as asserted at the end.
        CustomDynamicNotifyMessage.Extra e = new CustomDynamicNotifyMessage.Extra();
        e.notifyType = 1;
        e.comment = new CustomDynamicNotifyMessage.Comment();
        e.comment.commentId = 11;
        e.comment.shadowCommentId = 12;
        e.comment.anchorId = "a1";
        e.comment.anchorName = "Ann";
        // The emoji code is kept as raw text, so the asserted line contains it verbatim.
        e.comment.content = "nice[/u1F600]";
        List<Object> items = new ArrayList<>();
        items.add(dynamic("my trip", 1));
        items.add(dynamic("", 2));
        // Positions 0 and 1 are cards and position 2 is the notice, as chosen by the linker below.
        items.add(RongMessageHelper.createMessage(new CustomDynamicNotifyMessage(e)));

        DynamicMessageItemBinder card = new DynamicMessageItemBinder();
        // Both binders receive the same list object that the adapter shows.
        card.setMessages(items);
        card.setUserInfo(peer);
        RongDynamicNotifyItemBinder notify = new RongDynamicNotifyItemBinder(new RongDynamicNotifyItemBinder.ReplyClickListener() {
            @Override
            public void onNicknameClick(String anchorId) {
                taps.add(anchorId);
            }

            @Override
            public void onReplyDetailClick(long commentId, long shadowCommentId, String anchorName) {
                taps.add(commentId + "/" + shadowCommentId + "/" + anchorName);
            }
        });
        notify.setMessages(items);
        notify.setUserInfo(peer);
        MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        // The linker's return value is an index into the binders given to `to`: 0 selects `card`
        // and 1 selects `notify`.
        adapter.register(V2TIMMessage.class).to(card, notify).withLinker((position, m) ->
                RongMessageHelper.toMessageContent(m) instanceof CustomDynamicMessage ? 0 : 1);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        // Gives the list a parent before it is measured and laid out by hand.
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(list);
        list.measure(0, 0);
        // 4000 px is tall enough to lay out all three rows, so none of the holders below is null.
        list.layout(0, 0, 1080, 4000);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("my trip", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(DateUtils.format(1700000000000L, "MM-dd HH:mm"), ((TextView) first.findViewById(R.id.tvDate)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvTime).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ivVideo).getVisibility());
        View video = list.findViewHolderForAdapterPosition(1).itemView;
        // An empty type-2 post gets a fixed caption in place of its content, and the video mark
        // shows.
        assertEquals("分享了图片", ((TextView) video.findViewById(R.id.tvContent)).getText().toString());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivVideo).getVisibility());
        List<DynamicJumpBean> jumps = new ArrayList<>();
        // Collects jump beans instead of letting the helper navigate.
        DynamicJumpHelper.getInstance().setHandler(jumps::add);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        first.performClick();
        // The jump carries the peer's uid from setUserInfo, not a value from the message.
        assertEquals("p3", jumps.get(0).uid);

        TextView line = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_message);
        // The notice reads as the anchor name, a fixed phrase, the comment text and a trailing
        // detail link.
        assertEquals("Ann 评论了你：nice[/u1F600] 查看详情", line.getText().toString());
        ClickableSpan[] spans = ((Spanned) line.getText()).getSpans(0, line.length(), ClickableSpan.class);
        // Span 0 is the nickname and sends anchorId. Span 1 is the detail link and sends
        // commentId, shadowCommentId and anchorName. The recorded order confirms which span is
        // which.
        spans[0].onClick(line);
        spans[1].onClick(line);
        assertEquals("[a1, 11/12/Ann]", taps.toString());
    }
}
