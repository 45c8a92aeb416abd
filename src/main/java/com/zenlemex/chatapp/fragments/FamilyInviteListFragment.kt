/*
 * Lists the users offered for one tab of the invite page. newInstance stores the tab index in the
 * arguments. onViewCreated asks FamilyRepository for that tab's users and puts the reply in the
 * adapter. A tap on a row sends the user's uid, nickname and head picture over the default
 * EventBus to whoever subscribes.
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
import com.gj.rong.event.OnInviteItemClickEvent
import com.quliao.tuodan.R
import com.uber.autodispose.android.lifecycle.autoDispose
import com.zenlemex.chatapp.adapter.FamilyUserAdapter
import com.zenlemex.chatapp.model.response.FamilyUserListResponse
import com.zenlemex.chatapp.repository.FamilyRepository
import kotlinx.android.synthetic.main.fragment_family_member_list.*
import org.greenrobot.eventbus.EventBus

/**
 * One tab of the invite page: the users the backend offers for that tab; a tap posts OnInviteItemClickEvent.
 */
class FamilyInviteListFragment : Fragment() {

    /**
     * The adapter is a field of the fragment, not of its view, so a recreated view gets the same
     * adapter with its old rows until a new reply arrives.
     */
    private val adapter = FamilyUserAdapter { EventBus.getDefault().post(OnInviteItemClickEvent(it.uid, it.nickname, it.headPic)) }

    companion object {
        fun newInstance(tab: Int) = FamilyInviteListFragment().apply { arguments = Bundle().apply { putInt("tab", tab) } }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_family_member_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // The tab index comes from newInstance; requireArguments throws if the fragment was built
        // without arguments. The request is tied to the fragment's ON_DESTROY, not to the view's.
        FamilyRepository.getInstance().getInviteUsers(requireArguments().getInt("tab"))
            .autoDispose(this, Lifecycle.Event.ON_DESTROY)
            .subscribe(object : ApiObserver<FamilyUserListResponse>() {
                override fun onNext(value: FamilyUserListResponse) {
                    adapter.setData(value.list)
                }
            })
    }
}
