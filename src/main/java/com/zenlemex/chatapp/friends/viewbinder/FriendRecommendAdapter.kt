/*
 * Binds a recommended-user row whose main text is a summary line chosen by sex. For sex 1 it joins
 * house, car and income, and for any other sex it joins height, job and emotional state. When all
 * three parts are empty it falls back to the signature, and then to the make_friend_with_me
 * string. The row also shows the nickname, age, a status icon and the avatar, plus a video view
 * that is visible only for the user whose video VideoPlayerManager reports as current.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.util.Log
import android.view.View
import com.gj.basemodule.image.ImageLoaderUtil
import com.gj.basemodule.utils.UserInfoUtil
import com.zenlemex.chatapp.friends.VideoPlayerManager
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.quliao.tuodan.R
import kotlinx.android.synthetic.main.item_user_recommend_list.*
import tv.zenlemex.core.util.AppUtils

class FriendRecommendAdapter : FriendsListBaseAdapter() {

    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        // The joins below add " | " only when text already holds something, so empty parts leave
        // no stray separator. Example: hasHouse "", hasCar "Car" and annualIncome "50k" give
        // "Car", then "Car | 50k".
        holder.tvSignature.text = when (userBean.sex) {
            1 -> when {
                    //当住房，车和年收入都为空的时候，获取个性签名数据，若签名数据也为空，则填充默认文字
                userBean.hasHouse.isNullOrEmpty() && userBean.hasCar.isNullOrEmpty()
                        && userBean.annualIncome.isNullOrEmpty() ->
                    if (userBean.signature.isNullOrEmpty()) AppUtils.getContext().getString(R.string.make_friend_with_me) else userBean.signature

                else -> {
                    var text = userBean.hasHouse
                    if (text.isEmpty()) {
                        text += userBean.hasCar
                    } else if (!userBean.hasCar.isNullOrEmpty()) {
                        text += " | " + userBean.hasCar
                    }
                    if (text.isEmpty()) {
                        text += userBean.annualIncome
                    } else if (!userBean.annualIncome.isNullOrEmpty()) {
                        text += " | " + userBean.annualIncome
                    }
                    text
                }
            }
            else -> when {
                //身高为0 ，职业和感情状态都为空的时候，获取个性签名数据，若签名数据也为空，则填充默认文字
                userBean.height==0 && userBean.job.isNullOrEmpty()
                        && userBean.emotionalState.isNullOrEmpty() -> if (userBean.signature.isNullOrEmpty()) AppUtils.getContext().getString(R.string.make_friend_with_me) else userBean.signature
                else -> {
                    // Height 0 counts as unknown and contributes nothing; any other height
                    // becomes, for example, "170cm". With job empty and emotionalState "Single",
                    // the result is "170cm | Single".
                    var text = if (userBean.height == 0) "" else userBean.height.toString() + "cm"
                    if (text.isEmpty()) {
                        text += userBean.job
                    } else if (!userBean.job.isNullOrEmpty()) {
                        text += " | " + userBean.job
                    }
                    if (text.isEmpty()) {
                        text += userBean.emotionalState
                    } else if (!userBean.emotionalState.isNullOrEmpty()) {
                        text += " | " + userBean.emotionalState
                    }
                    text
                }
            }
        }

        holder.tvNickname.text = UserInfoUtil.getName(userBean.nickname, userBean.remark)

        holder.ivStatus.visibility = if (userBean.status == 0) View.GONE else View.VISIBLE

        holder.tvGender.text = AppUtils.getString(R.string.friend_filter_age_desc_single, userBean.age)

        // Visibility is set in both branches on every bind, so a reused row never keeps the video
        // view from an earlier user. A row shows it only when its non-empty video equals
        // VideoPlayerManager.currentVideo().
        if (userBean.video.isNullOrEmpty()) {
            holder.videoView.visibility = View.GONE
        } else {
            holder.videoView.visibility = if (userBean.video == VideoPlayerManager.currentVideo()) {
                View.VISIBLE
            } else View.GONE
        }
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(holder.containerView.context, holder.ivAvatar, userBean.headPic, R.drawable.bg_head_default, R.drawable.bg_head_default)
        Log.e("FriendRecommendAdapter", "nickname : " + userBean.nickname)
    }

    override fun getLayoutRes() = R.layout.item_user_recommend_list

}
