/*
 * Runs a family page against a local BackendServer and prints what is on screen as indented
 * id-and-text lines, without asserting anything. start launches the page through a blank host
 * activity's recorded intent and lets the main looper run for about a second. It then walks the
 * decor view tree. FamilyPagesTest's setUp also builds its data with startFamilyBackend.
 */
package com.zenlemex.chatapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gj.basemodule.cookie.CookieStorage;
import com.gj.basemodule.model.UserInfoConfig;
import com.zenlemex.backend.BackendServer;
import com.zenlemex.chatapp.activity.FamilyInviteActivity;
import com.zenlemex.chatapp.activity.FamilyMemberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import tv.zenlemex.core.network.ApiClient;

/**
 * The app's start in Robolectric (not a test; the plain test run leaves it out): the backend stand-in on
 * 127.0.0.1, BaseApp from the manifest, a logged-in user, then the family members page (or, with
 * -Dpage=invite, the invite page), and each shown view's id and text printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = startFamilyBackend();
        // The pages' own start methods need an Activity to launch from, and Robolectric only
        // records the intent they send.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        if ("invite".equals(System.getProperty("page"))) {
            FamilyInviteActivity.Companion.startAction(host);
        } else {
            FamilyMemberActivity.actionStart(host, "f1", "");
        }
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The page is built from the recorded intent's class and extras, so it receives whatever
        // its start method put in.
        Activity page = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Fifty rounds of 20 ms real sleep plus 20 ms of looper time, about a second in all.
        // Replies from network threads can arrive during the sleeps, and the UI updates they post
        // run in the idling.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        print(page.getWindow().getDecorView(), "");
        server.stop();
    }

    /** The stand-in on a free port with family f1 (leader Ann 100, Bob, Cat) and Dan, Eve to invite; Ann logged in. */
    static BackendServer startFamilyBackend() throws Exception {
        BackendServer server = new BackendServer().start(0);
        ApiClient.baseUrl = server.url();
        BackendServer.User me = server.addUser("100", "Ann", "a.png");
        // FamilyPagesTest's invite test shows that both flags must be set before Ann may invite.
        me.voiceCard = me.realPerson = true;
        server.addUser("101", "Bob", "b.png");
        server.addUser("102", "Cat", "c.png");
        // Dan is the only online user.
        server.addUser("200", "Dan", "d.png").online = true;
        server.addUser("201", "Eve", "e.png");
        server.family.addFamily("f1", "星光", "100");
        // The two members join with different values. FamilyPagesTest expects 102 (Cat) to be
        // listed before 101 (Bob), each followed by a different role label.
        server.family.join("f1", "101", 3);
        server.family.join("f1", "102", 2);
        // The client-side login state matches the session cookie, and fid makes f1 the user's own
        // family.
        UserInfoConfig.getInstance().id = "100";
        UserInfoConfig.getInstance().fid = "f1";
        UserInfoConfig.getInstance().isLogin = true;
        CookieStorage.getInstance().setCookie(BackendServer.SESSION_COOKIE, server.login("100"));
        return server;
    }

    private static void print(View v, String indent) {
        // Hidden views and views with no on-screen area are skipped along with their whole
        // subtrees.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Ids are printed as resource entry names; a view with text but no id prints "-" in place
        // of the id.
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + (id.isEmpty() ? "-" : id) + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        // Children are still visited when their parent printed nothing, indented two more spaces
        // per level.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
