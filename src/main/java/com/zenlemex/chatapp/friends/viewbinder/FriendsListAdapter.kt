/*
 * Binds FriendsUserBean rows into item_user_list views and keeps each row's greeting button in
 * step with status updates that arrive after binding. Tapping a row's pickup button records its
 * button and SVGA view under the user's uid in changeMap and animMap. Later, updateStatus and
 * pickUpSuccess look those uids up to repaint the button or play the pickup animation in place,
 * and updateStatus falls back to notifyItemChanged when no tapped view is recorded. startPlay and
 * resetPlay drive a separate audio animation on ivAudioSvga, which callers must assign first.
 */
package com.zenlemex.chatapp.friends.viewbinder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.gj.basemodule.common.AppConfig
import com.gj.basemodule.image.ImageLoaderUtil
import com.gj.basemodule.model.UserInfoConfig
import com.gj.basemodule.ui.widget.NormalButton
import com.gj.basemodule.utils.UserInfoUtil
import com.gj.basemodule.utils.Utils
import com.gj.rong.activity.RongConversationActivity
import com.zenlemex.chatapp.friends.model.FriendsUserBean
import com.zenlemex.common.util.GenderUtil
import tv.zenlemex.core.log.Logger
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.quliao.tuodan.R
import kotlinx.android.synthetic.main.item_user_list.*
import tv.zenlemex.core.util.AppUtils

class FriendsListAdapter(val context: Context, val tab: Int) : FriendsListBaseAdapter() {

    /**
     * Created on first decode and then reused by startPlay and pickUpSuccess.
     */
    private val svgaParser: SVGAParser by lazy {
        SVGAParser(context)
    }
    /**
     * Holds greet buttons tapped but not yet confirmed; updateStatus removes an entry once it has
     * repainted that button.
     */
    private var changeMap = HashMap<String, NormalButton>()
    /**
     * pickUpSuccess never removes entries here; they are only overwritten by later taps or pruned
     * when a holder is rebound.
     */
    private var animMap = HashMap<String, SVGAImageView>()

    override fun getLayoutRes() = R.layout.item_user_list

    /**
     * Scans every item for each id without breaking, so duplicate uids in mItems are all marked;
     * an id with no match changes nothing.
     */
    override fun updateStatus(ids: Array<String>) {
        for (id in ids) {
            for (i in 0 until mItems.size) {
                val item = mItems[i]
                if (id == item.uid) {
                    if (TextUtils.equals(item.isManualGreet, "1")) {
                        //已经变了，不需要再变化
                        continue
                    }
                    // Set before any repaint so that a rebind through notifyItemChanged takes the
                    // greeted branch in onBindViewHolder.
                    item.isManualGreet = "1"

                    Logger.d("更新Item打招呼状态成功，刷新UI")
                    if (changeMap.containsKey(id)) {
                        Logger.d("在列表打招呼导致更新")
                        changeMap[id]?.setBackgroundResource(R.drawable.btn_friends_list_message_nor)
                        changeMap.remove(id)
                    } else {
                        Logger.d("非列表打招呼导致更新：$i")
                        notifyItemChanged(i)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: DataHolder, position: Int, userBean: FriendsUserBean) {
        // A reused holder's views no longer belong to the uid an earlier tap recorded them under.
        changeMap.entries.removeAll { it.value == holder.btnPickup && it.key != userBean.uid }
        animMap.entries.removeAll { it.value == holder.ivPickUpSvga && it.key != userBean.uid }
        holder.btnPickup.setRepeatTime(1000)
        holder.tvNickName.text = UserInfoUtil.getName(userBean.nickname, userBean.remark)
        holder.tvSignature.text = userBean.signature.takeIf {
            !it.isNullOrEmpty()
        } ?: AppUtils.getContext().getString(R.string.make_friend_with_me)
        holder.ivChatWith.visibility = if (GenderUtil.isChatWithVisible(userBean.sex)) View.VISIBLE else View.GONE
        // The nickname narrows to 7 ems only when all three conditions hold; if any one fails it
        // gets 10.
        if (userBean.isTPAuth && userBean.identityVerify == 1 && userBean.vipLevel != 0) {
            holder.tvNickName.maxEms = 7
        } else {
            holder.tvNickName.maxEms = 10
        }
        holder.tvOnline.visibility = if (userBean.status == 0) View.GONE else View.VISIBLE
        holder.tvAge.text = "${userBean.age}岁"
        // Sex 1 shows house, income and the novice badge, and any other value shows height and
        // emotional state; each text is hidden when empty, and a height of 0 is hidden.
        if (userBean.sex == 1) {
            holder.tvHouse.text = userBean.hasHouse
            holder.tvHouse.visibility = if (userBean.hasHouse.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.tvIncome.text = userBean.annualIncome
            holder.tvIncome.visibility = if (userBean.annualIncome.isNullOrEmpty()) View.GONE else View.VISIBLE
            //新人
            holder.ivNewOne.visibility = if (userBean.novice) View.VISIBLE else View.GONE
            holder.tvHeight.visibility = View.GONE
            holder.tvEmotionalState.visibility = View.GONE
        } else {
            holder.tvHeight.text = "${userBean.height}cm"
            holder.tvHeight.visibility = if (userBean.height == 0) View.GONE else View.VISIBLE
            holder.tvEmotionalState.text = userBean.emotionalState
            holder.tvEmotionalState.visibility = if (userBean.emotionalState.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.ivNewOne.visibility = View.GONE
            holder.tvHouse.visibility = View.GONE
            holder.tvIncome.visibility = View.GONE
        }
        // In check mode this block is skipped, so ivVipLogo keeps whatever visibility and image
        // the holder last had.
        if (!AppConfig.getInstance().isCheckMode) {
            when (userBean.vipLevel) {
                // Levels 1 and 4 share the monthly icon; any other value, including 0, hides the
                // logo.
                1, 4 ->
                    holder.ivVipLogo.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_vip_month)
                    }
                2 ->
                    holder.ivVipLogo.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_vip_season)
                    }
                3 ->
                    holder.ivVipLogo.apply {
                        visibility = View.VISIBLE
                        setImageResource(R.drawable.icon_vip_year)
                    }
                else ->
                    holder.ivVipLogo.visibility = View.GONE
            }
        }

        // Only sex 1 gets the male styling; every other value, unknown ones included, gets the
        // female styling.
        val sexBg = if (userBean.sex == 1) R.drawable.bg_user_male2 else R.drawable.bg_user_female2
        val sexColor = if (userBean.sex == 1) R.color.color_male else R.color.color_female
        holder.tvAge.setBackgroundResource(sexBg)
        holder.tvAge.setTextColor(AppUtils.getColor(sexColor))

        val place = if (userBean.sex == 1) R.drawable.boy else R.drawable.girl
        ImageLoaderUtil.getInstance().loadImage(context, holder.ivAvatar, userBean.headPic, place, place)

        // Only exactly "0" counts as not greeted; null or any other value shows the message
        // background. The greeting background depends on the viewer's own sex from UserInfoConfig,
        // not the listed user's.
        if (TextUtils.equals(userBean.isManualGreet, "0")) {
            //未打招呼
            val greetButtonBg = if (UserInfoConfig.getInstance().sex != GenderUtil.FEMALE) R.drawable.btn_friends_hello_nor else R.drawable.btn_friends_hi_nor
            holder.btnPickup.setBackgroundResource(greetButtonBg)
        } else {
            //已经打招呼
            holder.btnPickup.setBackgroundResource(R.drawable.btn_friends_list_message_nor)
        }

        holder.containerView.setOnClickListener {
            if (AppUtils.isFastClick()) return@setOnClickListener
            itemClickListener?.onItemClick(userBean)
        }
        // A new callback is attached on each bind, so it always refers to the holder's current
        // row.
        holder.ivPickUpSvga.callback = PickUpSvgaCallback(holder)
        holder.btnPickup.setRepeatTime(-1)
        holder.btnPickup.setOnClickListener {
            // The views are recorded before dispatching, so a later updateStatus or pickUpSuccess
            // for this uid can find them. isGreeted, not isManualGreet, decides whether the tap
            // opens a conversation or a pickup.
            changeMap[userBean.uid] = holder.btnPickup
            animMap[userBean.uid] = holder.ivPickUpSvga
            if (userBean.isGreeted) {
                RongConversationActivity.start(context, userBean.uid, userBean.nickname, userBean.headPic, false, false, 2, "1")
            } else {
                itemClickListener?.onPickUpClick(userBean)
            }
        }
    }

    //播放的控件
    var ivAudioSvga : SVGAImageView? = null
    private var playImgView : ImageView? = null

    /**
     * The asset is decoded again on each call, and AudioSvgaCallback receives both the view and
     * this adapter.
     */
    override fun startPlay() {
        ivAudioSvga?.let {
            svgaParser.decodeFromAssets("chat_list_audio.svga", AudioSvgaCallback(it, this))
        }
    }

    /**
     * Hides and stops the audio animation, then shows playImgView if one is set.
     */
    override fun resetPlay() {
        ivAudioSvga?.visibility = View.GONE
        ivAudioSvga?.stopAnimation()
        playImgView?.visibility = View.VISIBLE
    }

    /**
     * Plays only for uids whose pickup button was tapped in this list; other ids are ignored.
     */
    fun pickUpSuccess(ids: Array<String>) {
        for (id in ids) {
            for (userBean in mItems) {
                if (id == userBean.uid) {
                    if (animMap.containsKey(id)) {
                        animMap[id]?.visibility = View.VISIBLE
                        svgaParser.decodeFromAssets("friend_pickup.svga", object : SVGAParser.ParseCompletion {
                            override fun onComplete(videoItem: SVGAVideoEntity) {
                                val drawable = SVGADrawable(videoItem)
                                // animMap is read again after decoding, so if a rebind pruned the
                                // entry in the meantime, nothing plays.
                                animMap[id]?.setImageDrawable(drawable)
                                animMap[id]?.startAnimation()
                            }

                            override fun onError() {
                            }
                        })
                    }
                    // Stops at the first matching item, unlike updateStatus, which continues
                    // scanning.
                    break
                }
            }
        }
    }

}
