/*
 * Drives PermissionNoticeUtil.judgeAndNotice under Robolectric and records in calls which callback
 * ran. It covers the granted path that skips the notice and the dialog's positive and negative
 * buttons. It also covers the lambda form, which receives the application context and shows its
 * dialog on the open activity.
 */
package com.gj.basemodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.widget.TextView;


import com.quliao.tuodan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionNoticeUtilTest {
    /**
     * Log of callback names in the order they ran. JUnit creates a new test instance for each
     * test, so every test starts with the list empty.
     */
    private final List<String> calls = new ArrayList<>();
    private final PermissionNoticeUtil.NoticeCallBack callback = new PermissionNoticeUtil.NoticeCallBack() {
        @Override
        public void onPermissionCanRequest() {
            calls.add("request");
        }

        @Override
        public void onNoticeDenied() {
            calls.add("denied");
        }
    };

    @Test
    public void grantedPermissionsRunTheCallbackAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // With CAMERA already granted, the callback runs directly and no dialog is created, even
        // though app is not an activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        PermissionNoticeUtil.judgeAndNotice(app, "notice", callback, Manifest.permission.CAMERA);
        assertEquals(List.of("request"), calls);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noticeAnswersReachTheirCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CAMERA is not granted here, so a notice dialog showing the given text appears.
        PermissionNoticeUtil.judgeAndNotice(activity, "needs the camera", callback, Manifest.permission.CAMERA);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("needs the camera", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
        // The positive button shows the fixed text asserted here, not text passed in by the
        // caller.
        assertEquals("同意", ((TextView) dialog.findViewById(R.id.btnPositive)).getText().toString());
        // Pressing the positive button dismisses the dialog and reports onPermissionCanRequest,
        // the first entry in calls.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(dialog.isShowing());

        PermissionNoticeUtil.judgeAndNotice(activity, "again", callback, Manifest.permission.CAMERA);
        // The negative button reports onNoticeDenied, which is appended after the earlier request
        // entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative).performClick();
        assertEquals(List.of("request", "denied"), calls);
    }

    @Test
    public void applicationContextShowsTheNoticeOnTheOpenActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This overload takes the permissions as an array and a Kotlin function, so the Java
        // lambda has to return Unit.INSTANCE.
        PermissionNoticeUtil.judgeAndNotice(RuntimeEnvironment.getApplication(), "notice",
                new String[]{Manifest.permission.CAMERA}, () -> {
                    calls.add("lambda");
                    return kotlin.Unit.INSTANCE;
                });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's context wraps the activity built above, not the application that was passed
        // in.
        assertEquals(activity, ((ContextWrapper) dialog.getContext()).getBaseContext());
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals(List.of("lambda"), calls);
    }
}
