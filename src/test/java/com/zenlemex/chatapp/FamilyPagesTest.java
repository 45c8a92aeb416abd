/*
 * Drives the family members page, the member search and the invite page against the local backend
 * from AppStart.startFamilyBackend, plus a second family f2 led by Fay. Pages are launched as the
 * app launches them: their start method is called from a blank host activity, and the page is
 * built from the recorded intent. Every controller is kept so that tearDown can destroy them in
 * reverse order before stopping the server. Backend replies arrive asynchronously, so assertions
 * go through await, which idles the main looper until a condition holds or five seconds pass.
 */
package com.zenlemex.chatapp;

import org.robolectric.shadows.ShadowSystemClock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.event.OnInviteItemClickEvent;
import com.lormedex.feizao.event.OnTransferTeamLeaderEvent;
import com.quliao.tuodan.R;
import com.zenlemex.backend.BackendServer;
import com.zenlemex.backend.FamilyRoutes;
import com.zenlemex.chatapp.activity.FamilyInviteActivity;
import com.zenlemex.chatapp.activity.FamilyMemberActivity;
import com.zenlemex.chatapp.activity.FamilyMemberSearchActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import tv.zenlemex.core.network.ApiClient;

/** The backend stand-in behind the family members page, member search and the invite page. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPagesTest {
    private BackendServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = AppStart.startFamilyBackend();
        server.addUser("300", "Fay", "f.png");
        server.family.addFamily("f2", "月影", "300");
        // Check mode starts off so invites take the normal path; one test turns it on to get its
        // dialog.
        AppConfig.getInstance().checkMode = false;
        host = start(Activity.class, null);
        // Without this, the first start could fall inside the pages' repeated-click window, and
        // the start would be dropped.
        clearFastClick();
    }

    @After
    public void tearDown() {
        // Pages launched later are destroyed first, and the host activity last.
        Collections.reverse(controllers);
        for (ActivityController<?> c : controllers) {
            c.pause().stop().destroy();
        }
        server.stop();
    }

    @Test
    public void membersPageListsFamilyAndShowsSearchForOwnFamily() {
        FamilyMemberActivity page = openMembers("f1");
        await(() -> page.findViewById(R.id.ivRightImage).getVisibility() == View.VISIBLE);
        // rows flattens each row's texts, so the list alternates nickname and role label. Ann, the
        // leader, comes first, then Cat and Bob.
        assertEquals(List.of("Ann", "族长", "Cat", "副族长", "Bob", "成员"), rows(page));
        // Called right after openMembers without clearing the clock, so it falls inside the
        // repeated-click window and records no intent.
        FamilyMemberActivity.actionStart(host, "f2", "");
        assertNull("a fast second start is dropped", shadowOf(host).getNextStartedActivity());

        page.findViewById(R.id.ivRightImage).performClick();
        Intent search = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(FamilyMemberSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("f1", search.getStringExtra("fid"));
        // The search page is passed this family's fid and an identity extra.
        assertEquals(1, search.getIntExtra("identity", 0));

        FamilyMemberActivity other = openMembers("f2");
        await(() -> rows(other).contains("Fay"));
        // For f2, which user 100 does not belong to, the search button stays hidden.
        assertEquals(View.GONE, other.findViewById(R.id.ivRightImage).getVisibility());
    }

    @Test
    public void resultOkFor100ReloadsAndLeaderTransferCloses() {
        FamilyMemberActivity page = openMembers("f1");
        await(() -> page.findViewById(R.id.ivRightImage).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.ivRightImage).performClick();
        // Eve joins on the server only after the search page has opened, so she can appear only if
        // the page reloads when the result comes back.
        server.family.join("f1", "201", 3);
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, null);
        await(() -> rows(page).contains("Eve"));

        // Posting the leader-transfer event on EventBus finishes the members page.
        EventBus.getDefault().post(new OnTransferTeamLeaderEvent());
        assertTrue(page.isFinishing());
    }

    @Test
    public void searchFindsMembersByNicknameOrUid() {
        FamilyMemberSearchActivity page = start(FamilyMemberSearchActivity.class,
                new Intent(host, FamilyMemberSearchActivity.class).putExtra("fid", "f1"));
        this.<EditText>find(page, R.id.etSearch).setText("Bo");
        page.findViewById(R.id.tvSearch).performClick();
        // Searches first by part of a nickname ("Bo") and then by a full uid ("102"); each search
        // must show exactly one row.
        await(() -> rows(page).equals(List.of("Bob", "成员")));
        this.<EditText>find(page, R.id.etSearch).setText("102");
        page.findViewById(R.id.tvSearch).performClick();
        await(() -> rows(page).equals(List.of("Cat", "副族长")));
    }

    @Test
    public void tappedUserIsInvitedAndConversationOpensWithServerText() {
        FamilyInviteActivity.Companion.startAction(host);
        FamilyInviteActivity page = start(FamilyInviteActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals(List.of("在线", "新人"), texts(page.findViewById(R.id.tabLayoutFilter), new ArrayList<>()));
        await(() -> rows(page).contains("Dan"));
        ViewGroup list = find(page, R.id.recyclerView);
        // The index is halved because rows yields two texts per row here. For example, Dan's name
        // at text index 2 is the row at child 1.
        list.getChildAt(rows(page).indexOf("Dan") / 2).performClick();

        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(RongConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("200", chat.getStringExtra(RongConversationActivity.EXTRA_UID));
        assertEquals("Dan", chat.getStringExtra(RongConversationActivity.EXTRA_TITLE));
        // The conversation is prefilled with the server's invite text, which holds the inviter's
        // name, the family name and the family id.
        assertEquals("Ann邀请你加入家族「星光」，家族ID：f1", chat.getStringExtra(RongConversationActivity.EXTRA_CONTENT));
    }

    @Test
    public void inviteErrorCodesShowTheirDialogsOrTheDefaultToast() throws Exception {
        FamilyInviteActivity page = start(FamilyInviteActivity.class, new Intent(host, FamilyInviteActivity.class));
        BackendServer.User me = server.users.get("100");
        // An empty head picture gets the head-picture dialog, and a missing voice card gets its
        // own dialog. Each condition is put back before the next one is tested.
        me.headPic = "";
        assertEquals("上传头像后才能邀请好友加入家族", inviteDialog(page, "200"));
        me.headPic = "a.png";
        me.voiceCard = false;
        assertEquals(page.getString(R.string.family_dialog_voice_real_people), inviteDialog(page, "200"));
        me.voiceCard = true;

        // Uses up the daily invite quota directly through ApiClient, so the page's next invite
        // hits the limit dialog.
        for (int i = 0; i < FamilyRoutes.DAILY_INVITES; i++) {
            ApiClient.call("/family/invite", java.util.Map.of("uid", "200"), Object.class);
        }
        assertEquals(page.getString(R.string.family_dialog_tip), inviteDialog(page, "200"));
        // Check mode shows its own dialog for the same invite.
        AppConfig.getInstance().checkMode = true;
        assertEquals(page.getString(R.string.family_dialog_check_mode_tip), inviteDialog(page, "200"));

        // 101 is already a member, so the page shows the server's message as a toast, and no
        // conversation opens.
        invite("101");
        await(() -> "对方已经加入了家族".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private String inviteDialog(Activity page, String uid) {
        // The current dialog is remembered so await waits for a new one rather than reading a
        // stale one.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        invite(uid);
        await(() -> ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvContent)).getText().toString();
    }

    private void invite(String uid) {
        clearFastClick();
        // Invites through the EventBus event the invite page listens for, without going through a
        // list row.
        EventBus.getDefault().post(new OnInviteItemClickEvent(uid, "x", ""));
    }

    private FamilyMemberActivity openMembers(String fid) {
        clearFastClick();
        FamilyMemberActivity.actionStart(host, fid, "");
        return start(FamilyMemberActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // Every activity is registered for teardown, including the host.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    private static void clearFastClick() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
    }

    private <V extends View> V find(Activity page, int id) {
        return page.findViewById(id);
    }

    /** The texts of the first shown list's rows. */
    private List<String> rows(Activity page) {
        return texts(page.findViewById(R.id.recyclerView), new ArrayList<>());
    }

    private static List<String> texts(View v, List<String> out) {
        // Only visible TextViews count, and subclasses such as EditText are included.
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void await(BooleanSupplier done) {
        // The limit is five seconds of real time, and each round advances the looper by 20 ms.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
