/*
 * Shows one family's members. newInstance stores fid and type as arguments. refreshData runs when
 * the view is created and is public. It fetches the list from FamilyRepository, replaces the
 * adapter's rows, and posts OnMyFamilyInfoEvent with the identity from the same reply. Subscribers
 * on the default EventBus therefore learn the current user's role each time the list loads.
 */
package com.zenlemex.chatapp.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.gj.basemodule.observer.ApiObserver
import com.lormedex.feizao.event.OnMyFamilyInfoEvent
import com.quliao.tuodan.R
import com.uber.autodispose.android.lifecycle.autoDispose
import com.zenlemex.chatapp.adapter.FamilyUserAdapter
import com.zenlemex.chatapp.model.response.FamilyUserListResponse
import com.zenlemex.chatapp.repository.FamilyRepository
import kotlinx.android.synthetic.main.fragment_family_member_list.*
import org.greenrobot.eventbus.EventBus

/**
 * 家族成员列表：loads the members of family fid, then posts the current user's identity in it.
 */
class FamilyMemberListFragment : Fragment() {

    private val adapter = FamilyUserAdapter()

    companion object {
        @JvmStatic
        fun newInstance(fid: String, type: String) = FamilyMemberListFragment().apply {
            arguments = Bundle().apply {
                putString("fid", fid)
                putString("type", type)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_family_member_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The first load starts only after the recycler view has its adapter, so the reply has
        // rows to fill.
        refreshData()
    }

    fun refreshData() {
        val args = requireArguments()
        // Missing fid or type arguments are sent as empty strings. Each call starts a new request,
        // which is disposed at the fragment's ON_DESTROY.
        FamilyRepository.getInstance().getFamilyMembers(args.getString("fid", ""), args.getString("type", ""))
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ApiObserver<FamilyUserListResponse>() {
                override fun onNext(value: FamilyUserListResponse) {
                    adapter.setData(value.list)
                    EventBus.getDefault().post(OnMyFamilyInfoEvent(value.identity))
                }
            })
    }
}
