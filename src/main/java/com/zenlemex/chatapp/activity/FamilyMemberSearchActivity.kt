/*
 * A search page over one family's members. The launcher passes fid, type and identity as extras.
 * The search button sends the trimmed keyword with fid to FamilyRepository, and each reply
 * replaces the adapter's rows. A request is disposed when the activity is destroyed.
 */
package com.zenlemex.chatapp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.base.BaseMFragmentActivity
import com.gj.basemodule.observer.ApiObserver
import com.quliao.tuodan.R
import com.uber.autodispose.android.lifecycle.autoDispose
import com.zenlemex.chatapp.adapter.FamilyUserAdapter
import com.zenlemex.chatapp.model.response.FamilyUserListResponse
import com.zenlemex.chatapp.repository.FamilyRepository
import kotlinx.android.synthetic.main.activity_family_member_search.*

/**
 * 搜索家族成员：searches the members of family fid by keyword (nickname or uid) on the backend.
 */
class FamilyMemberSearchActivity : BaseMFragmentActivity() {

    private val adapter = FamilyUserAdapter()

    companion object {
        @JvmStatic
        fun actionStart(activity: Activity, fid: String, type: String, identity: Int) {
            // Opens the page for a result under request code 100, with the family id, the type and
            // the caller's identity as extras.
            activity.startActivityForResult(
                Intent(activity, FamilyMemberSearchActivity::class.java)
                    .putExtra("fid", fid).putExtra("type", type).putExtra("identity", identity), 100
            )
        }
    }

    override fun getLayoutRes() = R.layout.activity_family_member_search

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initWidgets() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }

    override fun setEventsListeners() {
        rlBack.setOnClickListener { finish() }
        tvSearch.setOnClickListener { search() }
    }

    private fun search() {
        val keyword = etSearch.text.toString().trim()
        // An empty or all-blank keyword sends no request and leaves the current rows as they are.
        if (keyword.isEmpty()) {
            return
        }
        // A missing fid is sent as an empty string. Each tap starts a new request, and replies set
        // the rows in the order they arrive.
        FamilyRepository.getInstance().searchFamilyMembers(intent.getStringExtra("fid") ?: "", keyword)
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ApiObserver<FamilyUserListResponse>() {
                override fun onNext(value: FamilyUserListResponse) {
                    adapter.setData(value.list)
                }
            })
    }
}
