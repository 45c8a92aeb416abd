/*
 * Binds FriendsUserBean rows through the friends-list adapters in a real RecyclerView, then reads
 * back texts, visibility and the resource ids of drawables. show installs a click listener that
 * logs "item uid" and "pick uid" into taps and fills the adapter's item list. It then forces a
 * layout at 1080 by 8000 px so that every row has a view holder. Taps that open a conversation are
 * checked through the host activity's next started intent rather than through taps. user builds
 * the shared row data, varying only uid, sex and the manual-greet flag.
 */
package com.zenlemex.chatapp.friends.viewbinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.common.Consts;
import com.gj.rong.activity.RongConversationActivity;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.quliao.tuodan.R;
import com.zenlemex.chatapp.friends.VideoPlayerManager;
import com.zenlemex.chatapp.friends.model.FriendsUserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class FriendsAdaptersTest {
    private final List<String> taps = new ArrayList<>();
    private Activity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Consts.BASE_M_URL_SERVER = "http://127.0.0.1:1";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
    }

    @After
    public void tearDown() {
        AppConfig.getInstance().checkMode = false;
        // Tearing Glide down clears its shared state between tests. Check mode is reset because
        // the VIP test turns it on.
        Glide.tearDown();
    }

    @Test
    public void friendsListRowsAndTaps() {
        // Row 0 has sex 1 and greet flag "0"; row 1 has sex 2 and greet flag "1".
        FriendsListAdapter adapter = show(new FriendsListAdapter(activity, 0),
                user("1", 1, "0"), user("2", 2, "1"));
        assertEquals("n1", text(0, R.id.tvNickName));
        assertEquals(activity.getString(R.string.make_friend_with_me), text(0, R.id.tvSignature));
        assertEquals("25岁", text(0, R.id.tvAge));
        assertEquals("有房", text(0, R.id.tvHouse));
        // The sex 1 row shows age and house but hides height and the chat icon. The sex 2 row
        // shows height and emotional state.
        assertEquals(View.GONE, view(0, R.id.tvHeight).getVisibility());
        assertEquals(View.GONE, view(0, R.id.ivChatWith).getVisibility());
        // Greet flag "0" gives the hello background and "1" the message background.
        assertEquals(R.drawable.btn_friends_hello_nor, resId(view(0, R.id.btnPickup).getBackground()));
        assertEquals("170cm", text(1, R.id.tvHeight));
        assertEquals("单身", text(1, R.id.tvEmotionalState));
        assertEquals(View.VISIBLE, view(1, R.id.ivChatWith).getVisibility());
        // In this adapter, VIP level 2 maps to the season icon.
        assertEquals(R.drawable.icon_vip_season, resId(((ImageView) view(1, R.id.ivVipLogo)).getDrawable()));
        assertEquals(R.drawable.btn_friends_list_message_nor, resId(view(1, R.id.btnPickup).getBackground()));

        // The hello tap is reported as "pick 1". The message tap on row 1 opens the conversation
        // directly instead.
        view(0, R.id.btnPickup).performClick();
        assertEquals("pick 1", taps.get(0));
        view(1, R.id.btnPickup).performClick();
        assertConversationOpened("2");
        row(0).performClick();
        row(1).performClick();
        // Tapping row 1, the sex 2 row with the greet flag set, adds no entry; only row 0 reports
        // its item.
        assertEquals(List.of("pick 1", "item 1"), taps);

        // rebound rows show only their own sex's details
        Collections.reverse(adapter.getMItems());
        adapter.notifyDataSetChanged();
        layout();
        assertEquals(View.GONE, view(0, R.id.tvHouse).getVisibility());
        assertEquals(View.GONE, view(1, R.id.tvHeight).getVisibility());
    }

    @Test
    public void updateStatusRepaintsTappedRowAndRebindsOthers() {
        FriendsListAdapter adapter = show(new FriendsListAdapter(activity, 0),
                user("1", 1, "0"), user("2", 1, "0"));
        view(0, R.id.btnPickup).performClick();
        // Row 0 was tapped before updateStatus marked both uids. Both rows then show the message
        // background, and the untapped item's flag is now "1", so tapping row 0 again opens a
        // conversation.
        adapter.updateStatus(new String[]{"1", "2"});
        layout();
        assertEquals(R.drawable.btn_friends_list_message_nor, resId(view(0, R.id.btnPickup).getBackground()));
        assertEquals(R.drawable.btn_friends_list_message_nor, resId(view(1, R.id.btnPickup).getBackground()));
        assertEquals("1", adapter.getMItems().get(1).isManualGreet());
        view(0, R.id.btnPickup).performClick();
        assertConversationOpened("1");
    }

    @Test
    public void pickUpSuccessPlaysOnEachTappedRowOnly() {
        FriendsListAdapter adapter = show(new FriendsListAdapter(activity, 0),
                user("1", 1, "0"), user("2", 2, "0"), user("3", 1, "0"));
        view(0, R.id.btnPickup).performClick();
        view(1, R.id.btnPickup).performClick();
        // All three uids are passed, but only rows 0 and 1 were tapped, and only those play the
        // SVGA animation.
        adapter.pickUpSuccess(new String[]{"1", "2", "3"});
        for (int i = 0; i < 2; i++) {
            assertEquals(View.VISIBLE, view(i, R.id.ivPickUpSvga).getVisibility());
            assertTrue(((ImageView) view(i, R.id.ivPickUpSvga)).getDrawable() instanceof SVGADrawable);
        }
        assertEquals(View.GONE, view(2, R.id.ivPickUpSvga).getVisibility());
        // Two seconds of looper time later, row 0's animation view is hidden again.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, view(0, R.id.ivPickUpSvga).getVisibility());
    }

    @Test
    public void startPlayShowsAudioAnimationAndResetPlayHidesIt() {
        FriendsListAdapter adapter = new FriendsListAdapter(activity, 0);
        SVGAImageView audio = new SVGAImageView(activity, null);
        audio.setVisibility(View.GONE);
        // The audio view is given to the adapter directly, so no list or layout is needed.
        adapter.setIvAudioSvga(audio);
        adapter.startPlay();
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertTrue(audio.getDrawable() instanceof SVGADrawable);
        adapter.resetPlay();
        assertEquals(View.GONE, audio.getVisibility());
    }

    @Test
    public void recommendSummaryLineAndVideo() {
        // Marks "v1" as playing, so only the row whose video is v1 shows its video view; the v2
        // row and the row without a video hide it.
        VideoPlayerManager.setPlaying("v1");
        FriendsUserBean carIncome = user("1", 1, "0"), houseIncome = user("2", 1, "0");
        FriendsUserBean signature = user("3", 1, "0"), none = user("4", 1, "0");
        FriendsUserBean heightJob = user("5", 2, "0"), stateOnly = user("6", 2, "0");
        // How the summary line is built: for sex 1 with an empty house, car and income give "A |
        // B". With a house, it shows house and income. With neither, the signature, and with
        // nothing, the default string. For sex 2, height and job give "170cm | J", and height 0
        // with no job leaves only the emotional state.
        carIncome.setHasHouse("");
        carIncome.setHasCar("A");
        carIncome.setAnnualIncome("B");
        carIncome.setVideo("v1");
        houseIncome.setAnnualIncome("B");
        houseIncome.setVideo("v2");
        signature.setHasHouse("");
        signature.setSignature("S");
        none.setHasHouse("");
        heightJob.setJob("J");
        heightJob.setEmotionalState("");
        stateOnly.setHeight(0);
        show(new FriendRecommendAdapter(), carIncome, houseIncome, signature, none, heightJob, stateOnly);
        assertEquals("A | B", text(0, R.id.tvSignature));
        assertEquals("有房 | B", text(1, R.id.tvSignature));
        assertEquals("S", text(2, R.id.tvSignature));
        assertEquals(activity.getString(R.string.make_friend_with_me), text(3, R.id.tvSignature));
        assertEquals("170cm | J", text(4, R.id.tvSignature));
        assertEquals("单身", text(5, R.id.tvSignature));
        assertEquals("25岁", text(0, R.id.tvGender));
        assertEquals(View.VISIBLE, view(0, R.id.videoView).getVisibility());
        assertEquals(View.GONE, view(1, R.id.videoView).getVisibility());
        assertEquals(View.GONE, view(2, R.id.videoView).getVisibility());
    }

    @Test
    public void newAdapterRows() {
        FriendsUserBean remarked = user("1", 1, "0");
        // The remark replaces the nickname. Status 0 hides the status icon, while user's default
        // status 1 shows it.
        remarked.setRemark("R");
        remarked.setStatus(0);
        show(new FriendNewAdapter(), remarked, user("2", 2, "0"));
        assertEquals("R", text(0, R.id.tvNickname));
        assertEquals("n2", text(1, R.id.tvNickname));
        assertEquals("25岁", text(1, R.id.tvGender));
        assertEquals(View.GONE, view(0, R.id.ivStatus).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.ivStatus).getVisibility());
    }

    @Test
    public void vipRowsBadgesWealthAndPrivateChat() {
        FriendsUserBean rich = user("1", 2, "0"), plain = user("2", 1, "0");
        // In this adapter VIP level 3 shows the year icon, and level 0 hides the logo.
        rich.setVipLevel(3);
        rich.setNovice(true);
        rich.setWealthLevel(5);
        plain.setVipLevel(0);
        show(new FriendVipAdapter(), rich, plain);
        assertEquals(R.drawable.icon_vip_year, resId(((ImageView) view(0, R.id.ivVipLogo)).getDrawable()));
        assertEquals(View.GONE, view(1, R.id.ivVipLogo).getVisibility());
        // The sex 2, novice, wealth-5 row shows the new-user badge, the chat icon and the wealth
        // icon. The plain sex 1 row hides chat, wealth and income.
        assertEquals(View.VISIBLE, view(0, R.id.ivNewOne).getVisibility());
        assertEquals(View.VISIBLE, view(0, R.id.ivChatWith).getVisibility());
        assertEquals(View.GONE, view(1, R.id.ivChatWith).getVisibility());
        assertEquals(View.VISIBLE, view(0, R.id.ivWealth).getVisibility());
        assertEquals(View.GONE, view(1, R.id.ivWealth).getVisibility());
        assertEquals(View.GONE, view(1, R.id.tvIncome).getVisibility());
        // Private chat opens the conversation without a listener entry; the row tap on the plain
        // user logs "item 2" only.
        view(0, R.id.privateChat).performClick();
        assertConversationOpened("1");
        row(1).performClick();
        assertEquals(List.of("item 2"), taps);

        // Check mode hides the VIP logo even at level 3.
        AppConfig.getInstance().checkMode = true;
        show(new FriendVipAdapter(), rich);
        assertEquals(View.GONE, view(0, R.id.ivVipLogo).getVisibility());
    }

    private <A extends FriendsListBaseAdapter> A show(A adapter, FriendsUserBean... users) {
        adapter.setItemClickListener(new FriendsListBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FriendsUserBean userBean) {
                taps.add("item " + userBean.getUid());
            }

            @Override
            public void onPickUpClick(FriendsUserBean userBean) {
                taps.add("pick " + userBean.getUid());
            }
        });
        // Items go into the adapter's own list before setAdapter, so the first layout binds them
        // without a notify call.
        adapter.getMItems().addAll(List.of(users));
        list.setAdapter(adapter);
        layout();
        return adapter;
    }

    private void layout() {
        // An exact 1080 by 8000 px size lays out every row, so findViewHolderForAdapterPosition
        // finds each one; a row left off screen would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
    }

    private View row(int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private View view(int position, int id) {
        return row(position).findViewById(id);
    }

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    private void assertConversationOpened(String uid) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(uid, intent.getStringExtra(RongConversationActivity.EXTRA_UID));
        // Also asserts that nothing else was started, so a tap opens exactly one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static int resId(Drawable drawable) {
        // Robolectric records the resource id a drawable was created from, so backgrounds and
        // icons are compared by id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static FriendsUserBean user(String uid, int sex, String manualGreet) {
        FriendsUserBean user = new FriendsUserBean();
        user.setUid(uid);
        user.setNickname("n" + uid);
        user.setSex(sex);
        user.setAge(25);
        user.setStatus(1);
        user.setHasHouse("有房");
        user.setHeight(170);
        user.setEmotionalState("单身");
        user.setManualGreet(manualGreet);
        user.setVipLevel(2);
        return user;
    }
}
