/*
 * Hosts the member list of one family, identified by the fid and type extras, in a single fragment
 * container and opens member search from the toolbar. initWidgets reuses a
 * FamilyMemberListFragment already in flContainer and adds a new one only when none is found. An
 * OnMyFamilyInfoEvent stores the viewer's identity and shows the search icon when the current
 * user's fid equals this page's fid. An OnTransferTeamLeaderEvent closes the page, and an OK
 * result for request 100 reloads the list.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.lormedex.feizao.event.OnMyFamilyInfoEvent
import com.lormedex.feizao.event.OnTransferTeamLeaderEvent
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.utils.FragmentUtils
import com.zenlemex.chatapp.fragments.FamilyMemberListFragment
import com.quliao.tuodan.R
import kotlinx.android.synthetic.main.activity_family_member.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tv.zenlemex.core.util.AppUtils

/**
 * 家族成员列表
 */
class FamilyMemberActivity : BaseMFragmentActivity() {

    /**
     * Member list page for one family; its fid and type come with the intent that started it.
     */
    private val fid: String by lazy { intent.getStringExtra("fid") ?: "" }
    /**
     * Falls back to an empty string when the extra is absent, matching the default in actionStart.
     */
    private val type: String by lazy { intent.getStringExtra("type") ?: "" }
    private var fragment: FamilyMemberListFragment? = null
    /**
     * Stays 0 until an OnMyFamilyInfoEvent arrives, so a search started before then receives 0.
     */
    private var identity: Int = 0

    override fun getLayoutRes(): Int {
        return R.layout.activity_family_member
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initWidgets() {
        // The safe cast yields null when the container is empty or holds another fragment type,
        // and in both cases a new list fragment is created.
        fragment = supportFragmentManager.findFragmentById(R.id.flContainer) as? FamilyMemberListFragment
        if (fragment == null) {
            fragment = FamilyMemberListFragment.newInstance(fid, type)
            FragmentUtils.addFragment(supportFragmentManager, fragment!!, R.id.flContainer)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnMyFamilyInfoEvent) {
        identity = event.identity
        // The search icon is shown only for the user's own family and is never hidden again here.
        if (UserInfoConfig.getInstance().fid.equals(fid)) {
            ivRightImage.visibility = View.VISIBLE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMainEvent(event: OnTransferTeamLeaderEvent) {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 100 with RESULT_OK refreshes the list; every other result goes
        // straight to super.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            fragment?.refreshData()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setEventsListeners() {
        rlBack.setOnClickListener {
            finish()
        }
        ivRightImage.setOnClickListener {
            // 搜索家族成员
            FamilyMemberSearchActivity.actionStart(this, fid, type, identity)
        }
    }

    companion object {
        @JvmStatic
        fun actionStart(context: Activity, fid: String, type: String = "") {
            // A fast repeated click returns before a second activity is started.
            if (AppUtils.isFastClick()) {
                return
            }
            // Both extras are read lazily by the fid and type properties on first access.
            context.startActivity(Intent(context, FamilyMemberActivity::class.java).putExtra("fid", fid).putExtra("type", type))
        }
    }
}
