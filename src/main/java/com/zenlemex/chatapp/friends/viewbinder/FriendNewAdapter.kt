/*
 * Fills one row of the new-users friend list from a FriendsUserBean by overriding the two hooks of
 * FriendsListBaseAdapter: getLayoutRes names item_user_new_list, and onBindViewHolder writes the
 * nickname (built from nickname and remark), the age through a format string, the status icon and
 * the avatar, with bg_head_default passed for both image placeholders.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.view.View
import com.gj.basemodule.image.ImageLoaderUtil
import com.gj.basemodule.utils.UserInfoUtil
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.quliao.tuodan.R
import kotlinx.android.synthetic.main.item_user_new_list.*
import tv.zenlemex.core.util.AppUtils

class FriendNewAdapter : FriendsListBaseAdapter() {

    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {

        holder.tvNickname.text = UserInfoUtil.getName(userBean.nickname, userBean.remark)

        holder.tvGender.text = AppUtils.getString(R.string.friend_filter_age_desc_single, userBean.age)

        holder.ivStatus.visibility = if (userBean.status == 0) View.GONE else View.VISIBLE

        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(holder.containerView.context, holder.ivAvatar, userBean.headPic, R.drawable.bg_head_default, R.drawable.bg_head_default)

    }

    override fun getLayoutRes() = R.layout.item_user_new_list

}
