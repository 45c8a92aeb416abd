package com.gj.rong.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * The one-to-one conversation page. Arguments whose use this part of the app does not show travel as
 * extras (EXTRA_FLAG1, EXTRA_FLAG2, EXTRA_INT, EXTRA_STRING, EXTRA_FLAG3, EXTRA_STRING2, EXTRA_INT2).
 */
public class RongConversationActivity extends FragmentActivity {
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_FLAG1 = "flag1";
    public static final String EXTRA_FLAG2 = "flag2";
    public static final String EXTRA_INT = "int1";
    public static final String EXTRA_STRING = "string1";
    public static final String EXTRA_FLAG3 = "flag3";
    public static final String EXTRA_STRING2 = "string2";
    public static final String EXTRA_INT2 = "int2";

    public static void start(Context context, String uid, String nickname, String headPic, boolean b1, boolean b2, int i, String s) {
        context.startActivity(intent(context, uid, nickname, headPic, b1, b2, i, s));
    }

    public static void startConversation(Activity activity, String uid, String title, String avatar, boolean b1, boolean b2,
                                         int i, String s, String content, boolean b3, String s2, int i2) {
        activity.startActivity(intent(activity, uid, title, avatar, b1, b2, i, s)
                .putExtra(EXTRA_CONTENT, content).putExtra(EXTRA_FLAG3, b3).putExtra(EXTRA_STRING2, s2).putExtra(EXTRA_INT2, i2));
    }

    private static Intent intent(Context context, String uid, String title, String avatar, boolean b1, boolean b2, int i, String s) {
        Intent intent = new Intent(context, RongConversationActivity.class)
                .putExtra(EXTRA_UID, uid).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_AVATAR, avatar)
                .putExtra(EXTRA_FLAG1, b1).putExtra(EXTRA_FLAG2, b2).putExtra(EXTRA_INT, i).putExtra(EXTRA_STRING, s);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
