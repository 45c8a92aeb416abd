package cn.lormedex.feizao.ui.dialog

import android.app.Activity
import com.gj.basemodule.ui.dialog.NormalDialog
import com.quliao.tuodan.R

/**
 * The app's notice dialogs for the family invite's refusals.
 */
object AppDialogs {

    /** The inviter has no avatar; msg is the server's text. */
    @JvmStatic
    fun showNoAvatarDialog(activity: Activity, msg: String) = show(activity, msg)

    /** The inviter lacks the voice card and the real-person check. */
    @JvmStatic
    fun showVoiceAndRealPeopleDialog(activity: Activity) = show(activity, activity.getString(R.string.family_dialog_voice_real_people))

    /** Out of invites for today, in check mode (no mention of membership). */
    @JvmStatic
    fun showCheckModeTipDialog(activity: Activity) = show(activity, activity.getString(R.string.family_dialog_check_mode_tip))

    /** Out of invites for today. */
    @JvmStatic
    fun showTipDialog(activity: Activity) = show(activity, activity.getString(R.string.family_dialog_tip))

    /**
     * One OK button with no listener, so tapping it only closes the dialog; back also closes it.
     */
    private fun show(activity: Activity, content: String) {
        NormalDialog.NoticeDialogBuilder(activity)
            .setTitle(R.string.family_dialog_title)
            .setContent(content)
            .setPositiveText(R.string.family_dialog_ok)
            .build()
            .show()
    }
}
