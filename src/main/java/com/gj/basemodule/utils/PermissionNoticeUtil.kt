/*
 * Shows a non-cancelable consent notice before a permission request, but only when at least one
 * requested permission is still missing; otherwise the caller's callback runs at once. The array
 * and vararg overloads turn their permissions into a list and hand off to the list overload, which
 * does every check. The dialog needs an Activity: the given context if it is one, else the one
 * held by BaseApp's activity reference. Agreeing leads to onPermissionCanRequest and disagreeing
 * to onNoticeDenied, which by default does nothing.
 */
package com.gj.basemodule.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.gj.basemodule.BaseApp
import com.gj.basemodule.R
import com.gj.basemodule.ui.dialog.NormalDialog.NoticeDialogBuilder

/**
 * description: 权限请求公告弹窗
 */
object PermissionNoticeUtil {

    /**
     * @param context 当前的上下文环境
     * @param noticeContent 权限申请展示给用户的公告
     * @param permissions 当前程序所需要的的权限组
     * @param callback 公告弹窗确定之后的具体操作
     */
    @JvmStatic
    fun judgeAndNotice(
        context: Context,
        noticeContent: CharSequence,
        permissions: Array<String>,
        callback: () -> Unit
    ) {
        // The lambda is bound only to onPermissionCanRequest, so a caller of this overload gets no
        // signal when the user disagrees.
        judgeAndNotice(context, noticeContent, object : NoticeCallBack() {
            override fun onPermissionCanRequest() {
                callback()
            }
        }, permissions.toList())
    }

    @JvmStatic
    fun judgeAndNotice(
        context: Context?,
        noticeContent: CharSequence,
        callback: NoticeCallBack,
        vararg permissions: String
    ) {
        judgeAndNotice(context, noticeContent, callback, permissions.toList())
    }

    @JvmStatic
    fun judgeAndNotice(
        context: Context?,
        noticeContent: CharSequence,
        callback: NoticeCallBack,
        permissions: List<String>
    ) {
        // A null context ends the call silently, with no dialog and neither callback.
        if (context == null)
            return
        // all is true for an empty list, so asking for no permissions runs the callback without a
        // notice; with CAMERA granted and RECORD_AUDIO not, it is false and the dialog is shown.
        if (permissions.all {
                ContextCompat.checkSelfPermission(
                    context,
                    it
                ) == PackageManager.PERMISSION_GRANTED
            }) {
            callback.onPermissionCanRequest()
            return
        }
        // If no Activity can be found, the method returns with neither callback invoked, so
        // callers waiting on one never hear back.
        val activity: Activity? = if (context is Activity) context else BaseApp.getActivityReference().get()
        if (activity == null)
            return
        // Not cancelable, so the dialog only closes through one of its two buttons and exactly one
        // of the callbacks fires.
        NoticeDialogBuilder(activity).setCancelable(false)
            .setTitle(R.string.permission_request).setContent(noticeContent).setPositiveText(R.string.agree)
            .setNegativeText(R.string.disagree).setPositiveListener(View.OnClickListener {
                callback.onPermissionCanRequest()
            }).setNegativeListener(View.OnClickListener {
                callback.onNoticeDenied()
            }).build().show()
    }

    /**
     * Only onPermissionCanRequest must be implemented; overriding onNoticeDenied is optional.
     */
    abstract class NoticeCallBack {
        /**
         * 公告弹窗之后确定回调
         */
        abstract fun onPermissionCanRequest()

        /**
         * 公告弹窗之后拒绝回调
         */
        open fun onNoticeDenied() {}
    }
}
