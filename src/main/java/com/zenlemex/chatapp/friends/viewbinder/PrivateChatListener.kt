package com.zenlemex.chatapp.friends.viewbinder

import android.content.Context
import android.view.View
import com.gj.rong.activity.RongConversationActivity
import com.zenlemex.chatapp.friends.model.FriendsUserBean

/**
 * Opens the conversation page with the row's user, as the friends list's pick-up does for a greeted user.
 */
class PrivateChatListener(private val context: Context, private val userBean: FriendsUserBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // The bean's fields are read at click time, so a bean changed after binding opens the page
        // with its new values.
        RongConversationActivity.start(context, userBean.uid, userBean.nickname, userBean.headPic, false, false, 2, "1")
    }
}
