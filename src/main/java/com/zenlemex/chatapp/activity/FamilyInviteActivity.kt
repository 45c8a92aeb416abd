/*
 * Shows a paged screen of candidates to invite into a family, and turns an invite click delivered
 * over EventBus into a server invite request. The activity registers with the default EventBus in
 * onCreate and unregisters in onDestroy, so onMainEvent receives clicks only while the activity is
 * alive. A successful invite opens a conversation with the invited user that carries the returned
 * content. Three error codes each show a dialog and return false from onApiFailed, while every
 * other code returns true.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import cn.lormedex.feizao.ui.dialog.AppDialogs
import com.gj.basemodule.observer.ApiObserver
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.ui.dialog.NormalDialog
import com.gj.rong.activity.RongConversationActivity
import com.gj.rong.event.OnInviteItemClickEvent
import com.zenlemex.chatapp.adapter.FamilyInvitePageAdapter
import com.zenlemex.chatapp.repository.FamilyRepository
import com.zenlemex.chatapp.model.response.FamilyInviteResponse
import com.quliao.tuodan.R
import com.shizhefei.view.indicator.IndicatorViewPager
import com.shizhefei.view.indicator.slidebar.DrawableBar
import com.shizhefei.view.indicator.transition.OnTransitionTextListener
import com.uber.autodispose.android.lifecycle.autoDispose
import kotlinx.android.synthetic.main.activity_family_invite.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.network.exception.ApiException
import tv.zenlemex.core.util.AppUtils

class FamilyInviteActivity : BaseMFragmentActivity() {

    /**
     * Assigned only in initTabLayout, which runs from initWidgets, so reading it earlier throws
     * because the lateinit property is still uninitialized.
     */
    private lateinit var mAdapter: FamilyInvitePageAdapter
    private var mIndicatorViewPager: IndicatorViewPager? = null
    private var mDialog: NormalDialog? = null

    companion object {
        fun startAction(activity: Activity) {
            activity.startActivity(Intent(activity, FamilyInviteActivity::class.java))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_family_invite
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun setEventsListeners() {
        rlBack.setOnClickListener { finish() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration is what makes the @Subscribe method reachable; onDestroy unregisters before
        // super so no event arrives at a destroyed activity.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initWidgets() {
        initTabLayout()
    }

    /**
     * 邀请用户加入家族，成功后进入会话页发送邀请消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnInviteItemClickEvent) {
        // Drops a rapidly repeated click so a double tap does not send two invite requests for the
        // same user.
        if (AppUtils.isFastClick()) {
            return
        }
        // The clicked item's uid, title and avatar are captured here so the async callback opens
        // the conversation with the same values that were sent.
        val uid = event.uid
        val title = event.title
        val avatar = event.avatar
        // autoDispose ends the subscription at ON_DESTROY, so a response arriving after the screen
        // closes is not delivered to the observer.
        FamilyRepository.getInstance().familyInvite(uid)
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ApiObserver<FamilyInviteResponse>() {
                override fun onNext(value: FamilyInviteResponse) {
                    RongConversationActivity.startConversation(hostActivity, uid, title, avatar, false, false, 2, "1", value.content, false, "", -1)
                }

                override fun onApiFailed(e: ApiException): Boolean {
                    // The message is force-unwrapped, so a 50202 error without a message throws
                    // instead of showing the dialog.
                    if (e.code == 50202) {
                        noAvatar(e.message!!)
                        return false
                    } else if (e.code == 60000) {
                        showVoiceAndRealPeopleDialog()
                        return false
                    } else if (e.code == 60003) {
                        // Under code 60003 the dialog variant depends on the app-wide check-mode
                        // flag read at the moment of failure.
                        if (AppConfig.getInstance().isCheckMode) {
                            AppDialogs.showCheckModeTipDialog(hostActivity)
                        } else {
                            AppDialogs.showTipDialog(hostActivity)
                        }
                        return false
                    }
                    // Any code other than the three handled above, for example 40000, falls
                    // through to here and returns true.
                    return true
                }
            })
    }

    /**
     * 显示没有头像弹窗
     */
    private fun noAvatar(msg: String) {
        AppDialogs.showNoAvatarDialog(hostActivity, msg)
    }

    /**
     * 显示声音形象和真人认证弹窗
     */
    private fun showVoiceAndRealPeopleDialog() {
        AppDialogs.showVoiceAndRealPeopleDialog(hostActivity)
    }

    private fun initTabLayout() {
        val scrollBar = DrawableBar(this, R.drawable.dynamic_bar_selector)
        tabLayoutFilter.setScrollBar(scrollBar)

        val selectColor = AppUtils.getColor(R.color.a_text_color_333333)
        val unSelectColor = AppUtils.getColor(R.color.a_text_color_999999)

        // Selected and unselected sizes are both 16f, so switching tabs changes only the text
        // color.
        tabLayoutFilter.setOnTransitionListener(OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(16f, 16f))

        mIndicatorViewPager = IndicatorViewPager(tabLayoutFilter, viewPagerFilter)
        // Touch paging is disabled, so the shown page changes only through the tab indicator.
        viewPagerFilter.setEnableTouchScroll(false)

        mAdapter = FamilyInvitePageAdapter(this, supportFragmentManager)
        mIndicatorViewPager!!.setAdapter(mAdapter)
        // Keeps two pages on each side of the shown one alive.
        mIndicatorViewPager!!.setPageOffscreenLimit(2)
    }

}
