/*
 * Binds a VIP-list row with the nickname, the signature (or the make_friend_with_me fallback),
 * job, age, house and income tags, and badges for novice, chat-with, VIP tier and wealth level.
 * The age background and the avatar placeholder depend on sex. Each bind also installs two click
 * listeners that capture the current user: the row forwards to itemClickListener, and privateChat
 * gets a new PrivateChatListener for this context and user. The VIP badge is updated only when
 * AppConfig reports that check mode is off.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoaderUtil
import com.gj.basemodule.utils.UserInfoUtil
import com.gj.basemodule.utils.Utils
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.zenlemex.common.util.GenderUtil
import com.quliao.tuodan.R
import kotlinx.android.synthetic.main.item_user_vip_list.*
import tv.zenlemex.core.util.AppUtils

class FriendVipAdapter : FriendsListBaseAdapter() {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        val context = holder.itemView.context
        holder.tvNickName.text = UserInfoUtil.getName(userBean.nickname, userBean.remark)
        holder.tvSignature.text = if (userBean.signature.isNullOrEmpty()) {
            AppUtils.getContext().getString(R.string.make_friend_with_me)
        } else userBean.signature
        // The nickname width drops to 7 ems only when isTPAuth is true, identityVerify is 1 and
        // vipLevel is nonzero; if any one condition fails, it gets 10 ems.
        if (userBean.isTPAuth && userBean.identityVerify == 1 && userBean.vipLevel != 0) {
            holder.tvNickName.maxEms = 7
        } else {
            holder.tvNickName.maxEms = 10
        }

        holder.tvJob.text = userBean.job
        holder.tvAge.text = "${userBean.age}岁"
        holder.tvHouse.text = userBean.hasHouse
        holder.tvIncome.text = userBean.annualIncome

        // The house and income tags are hidden when their text is null or empty, so a reused row
        // never shows a stale tag.
        holder.tvHouse.visibility = if (userBean.hasHouse.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvIncome.visibility = if (userBean.annualIncome.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.ivNewOne.visibility = if (userBean.novice) View.VISIBLE else View.GONE
        holder.ivChatWith.visibility = if (GenderUtil.isChatWithVisible(userBean.sex)) View.VISIBLE else View.GONE

        if (!AppConfig.getInstance().isCheckMode()) {
            // Levels 1 and 4 share the monthly icon, 2 is seasonal and 3 is yearly. Level 0, or
            // any other level, hides the logo.
            when (userBean.vipLevel) {
                // 月vip
                1, 4 -> {
                    holder.ivVipLogo.visibility = View.VISIBLE
                    holder.ivVipLogo.setImageResource(R.drawable.icon_vip_month)
                }
                // 季vip
                2 -> {
                    holder.ivVipLogo.visibility = View.VISIBLE
                    holder.ivVipLogo.setImageResource(R.drawable.icon_vip_season)
                }
                //年vip
                3 -> {
                    holder.ivVipLogo.visibility = View.VISIBLE
                    holder.ivVipLogo.setImageResource(R.drawable.icon_vip_year)
                }
                else -> {
                    holder.ivVipLogo.visibility = View.GONE
                }
            }
        }
        // Sex 1 gets the male background and the boy avatar placeholder; every other value,
        // including unknown ones, gets the female pair. The age text colour is the same for both.
        val bgImgRes = if (userBean.sex == 1) R.drawable.bg_user_male2 else R.drawable.bg_user_female
        holder.tvAge.setBackgroundResource(bgImgRes)
        holder.tvAge.setTextColor(Color.parseColor("#3784FA"))

        val imgRes = if (userBean.sex == 1) R.drawable.boy else R.drawable.girl
        ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, holder.ivAvatar, userBean.headPic
                , imgRes, imgRes)
        // Drops taps that AppUtils.isFastClick() reports as a fast double click. The listener is
        // replaced on every bind, so it always refers to the current row's user.
        holder.containerView.setOnClickListener {
            if (AppUtils.isFastClick()) {
                return@setOnClickListener
            }
            itemClickListener?.onItemClick(userBean)
        }

        // Only positive wealth levels show a badge, loaded from the URL that
        // Utils.getWealthLevelUrl builds for that level; zero or a negative level hides it.
        if (userBean.wealthLevel > 0) {
            holder.ivWealth.visibility = View.VISIBLE
            ImageLoaderUtil.getInstance().loadImage(context, holder.ivWealth, Utils.getWealthLevelUrl(userBean.wealthLevel))
        } else {
            holder.ivWealth.visibility = View.GONE
        }

        holder.privateChat.setOnClickListener(PrivateChatListener(context, userBean))
    }

    override fun getLayoutRes(): Int {
        return R.layout.item_user_vip_list
    }

}
