/*
 * Turns room notification and hidden-room messages into rows of a multitype RecyclerView list.
 * Each bound item is converted from an IM message into message content, then shown as text or
 * collapsed to zero size so the adapter's item count is unchanged. Welcome notices get clickable
 * spans: the nickname opens a user card, and for other users' member joins a trailing link sends a
 * reply through the listener. Notices with jumps use JumpTextHelper to build clickable text whose
 * taps either dispatch a user card or go back to the listener.
 */
package com.gj.rong.room.itembinder

import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.gj.basemodule.model.UserInfoConfig
import com.gj.rong.bean.CardInfo
import com.gj.rong.message.MessageJumpInfo
import com.gj.rong.rongTim.MessageContent
import com.gj.rong.room.jump.JumpTextHelper
import com.gj.rong.room.jump.OnJumpClickListener
import com.gj.rong.room.message.RoomHideMessage
import com.gj.rong.room.message.RoomNotifyExtra
import com.gj.rong.room.message.RoomNotifyMessage
import com.gj.rong.utils.CardInfoDispatcher
import com.gj.rong.utils.RongMessageHelper
import com.tencent.imsdk.v2.V2TIMMessage
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.rong_item_room_message_notify.*
import me.drakeet.multitype.ItemViewBinder
import tv.zenlemex.core.util.AppUtils

class RoomNotifyMessageBinder(val onClickListener: OnMsgProcessListener) : ItemViewBinder<Any, RoomNotifyMessageBinder.RoomNotifyMsgHolder>() {

    private var messages: List<Any>? = null

    /**
     * Callbacks the holder raises from clickable text: onWelcomeUser comes from the welcome link
     * and onInfoCard from a "userVoiceCard" jump.
     */
    interface OnMsgProcessListener {

        fun onCloseRoom(roomId: String?)

        /**
         * 回复
         */
        fun onWelcomeUser(uid: String, userName: String, messages: MutableList<V2TIMMessage>, welcome: String)

        /**
         * Receives the whole notification extra, not the tapped jump entry.
         */
        fun onInfoCard(extra: RoomNotifyExtra)

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RoomNotifyMsgHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val root = inflater.inflate(com.gj.rong.R.layout.rong_item_room_message_notify, parent, false)
        return RoomNotifyMsgHolder(root)
    }

    override fun onBindViewHolder(holder: RoomNotifyMsgHolder, message: Any) {
        holder.bind(message)
    }

    /**
     * Hiding sets the view to GONE and also zeroes its layout size, so the row takes no space
     * while still counting as an item. Showing restores WRAP_CONTENT and MATCH_PARENT because a
     * recycled view may still carry the zeroed size from an earlier bind.
     */
    fun setVisibility(visible: Boolean, itemView: View) {
        val lp = itemView.layoutParams as RecyclerView.LayoutParams
        if (visible) {
            lp.height = RecyclerView.LayoutParams.WRAP_CONTENT
            lp.width = RecyclerView.LayoutParams.MATCH_PARENT
            itemView.visibility = View.VISIBLE
        } else {
            itemView.visibility = View.GONE
            lp.height = 0
            lp.width = 0
        }
        // Assigning the params back makes the changed size take effect.
        itemView.layoutParams = lp
    }

    fun setMessageList(messages: List<Any>?) {
        this.messages = messages
    }

    inner class RoomNotifyMsgHolder(override val containerView: View) :
            RecyclerView.ViewHolder(containerView), LayoutContainer {

        /**
         * Every path through bind sets visibility explicitly, except a RoomHideMessage whose extra
         * is null, because recycled views keep the state of their previous item.
         */
        fun bind(message: Any) {
            var msgContent: MessageContent? = null
            if (message is V2TIMMessage) {
                if (message.customElem != null) {
                    msgContent = RongMessageHelper.toMessageContent(message)
                }
            }
            // Messages that are not V2TIMMessage, or have no custom element or no convertible
            // content, are hidden like unknown content types below.
            if (msgContent == null) {
                setVisibility(false, containerView)
                return
            }
            if (msgContent is RoomNotifyMessage) {
                val extra = msgContent.extra
                if (extra != null) {
                    setVisibility(true, containerView)
                    // Types 1 (member joined) and 7 (guest entered) with a non-empty nickname get
                    // span-decorated welcome text. All other types fall through to plain or jump
                    // text.
                    if ((extra.messageType == 1 || extra.messageType == 7) && !TextUtils.isEmpty(extra.nickname)) {
                        // isSelf stops a user from being offered a link to welcome themselves.
                        val isSelf = extra.uid == UserInfoConfig.getInstance().id
                        var welcome = if (extra.messageType == 7) "欢迎游客${extra.nickname}进入家族！" else "欢迎家族新成员${extra.nickname}的加入！"
                        if (!isSelf && extra.messageType != 7) {
                            welcome += "点击欢迎"
                        }
                        // Span offsets come from the prefix lengths: "欢迎家族新成员" is 7 characters and
                        // "欢迎游客" is 4. For type 1 and nickname "Tom" the nickname span covers
                        // indices 7 to 10.
                        val spannableString = SpannableString(welcome)
                        // the nickname follows the fixed greeting prefix
                        spannableString.setSpan(
                                UserCardSpan(extra),
                                if (extra.messageType == 7) 4 else 7,
                                (if (extra.messageType == 7) 4 else 7) + extra.nickname.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Same condition as the append above. The last 4 characters are exactly
                        // the appended "点击欢迎", so the span covers just that suffix.
                        if (!isSelf && extra.messageType != 7) {
                            spannableString.setSpan(
                                    WelcomeClickSpan(extra, message),
                                    spannableString.length - 4,
                                    spannableString.length,
                                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                        tvContent.text = spannableString
                        // Without LinkMovementMethod the TextView would not deliver taps to the
                        // ClickableSpans.
                        tvContent.movementMethod = LinkMovementMethod.getInstance()
                    } else {
                        // Type 6 shows rpContent with jump links; type 3 and every other type show
                        // content as plain text.
                        if (extra.messageType == 3) {
                            tvContent.text = extra.content
                        } else {
                            if (extra.messageType == 6) {
                                // Clears any click listener left on the recycled TextView so that
                                // only the jump spans react to taps.
                                tvContent.setOnClickListener(null)
                                showJumpMessage(extra, extra.rpContent, extra.jumps, tvContent)
                            } else {
                                tvContent.text = extra.content
                            }
                        }
                    }
                } else {
                    // With no extra, the row falls back to the message's plain content and is
                    // hidden if that is empty.
                    setContent(msgContent.content)
                }
            } else if (msgContent is RoomHideMessage) {
                val extra = msgContent.extra
                if (extra != null) {
                    var msg = extra.msg
                    // For mic-seat actions the text depends on who is viewing. The actor (uid)
                    // sees fromMsg, the target (toUid) sees toMsg, and everyone else sees msg.
                    if ("kickMicSeat" == extra.action || "muteMicSeat" == extra.action || "unmuteMicSeat" == extra.action) {
                        if (extra.uid == UserInfoConfig.getInstance().id) {
                            msg = extra.fromMsg
                        } else if (extra.toUid == UserInfoConfig.getInstance().id) {
                            msg = extra.toMsg
                        }
                    }
                    // Jump links are rendered only for messageType 3. Other types show msg as
                    // plain text even when jumps are present.
                    if (extra.jumps != null) {
                        if (extra.messageType != 3) {
                            setContent(msg)
                        } else {
                            setVisibility(true, containerView)
                            tvContent.setOnClickListener(null)
                            showJumpMessage(extra, msg, extra.jumps, tvContent)
                        }
                    } else {
                        setContent(msg)
                    }
                }
            } else {
                setVisibility(false, containerView)
            }
        }

        /**
         * Empty or null content collapses the row instead of showing a blank line.
         */
        private fun setContent(content: String) {
            if (TextUtils.isEmpty(content)) {
                setVisibility(false, containerView)
            } else {
                setVisibility(true, containerView)
                tvContent.text = content
            }
        }

        /**
         * Tapping the nickname dispatches a "user" card for the notice's uid.
         */
        private inner class UserCardSpan constructor(private val extra: RoomNotifyExtra) : ClickableSpan() {
            override fun onClick(widget: View) {
                val cardInfo = CardInfo("user", extra.uid, "", "")
                CardInfoDispatcher.getInstance().dispatch(cardInfo)
            }

            /**
             * Coloured but not underlined, which sets the nickname apart from the underlined
             * welcome link.
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.color = AppUtils.getColor(com.gj.rong.R.color.rong_verify)
                ds.isUnderlineText = false
            }
        }

        private inner class WelcomeClickSpan(private val extra: RoomNotifyExtra, private val message: Any)
            : ClickableSpan() {
            override fun onClick(widget: View) {
                // Rapid repeated taps are dropped so that the welcome is not sent more than once
                // per quick burst.
                if (AppUtils.isFastClick()) {
                    return
                }
                val welcome = if (extra.messageType == 7) "欢迎进入家族！" else "欢迎加入！"
                // Only IM messages are forwarded. The source message is wrapped in a one-element
                // list because the callback takes a mutable list.
                if (message is V2TIMMessage) {
                    val messages = ArrayList<V2TIMMessage>()
                    messages.add(message)
                    onClickListener.onWelcomeUser(extra.uid, extra.nickname, messages, welcome)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = AppUtils.getColor(com.gj.rong.R.color.rong_verify)
                ds.isUnderlineText = true
            }
        }

        /**
         * Builds clickable jump text. A "user" jump dispatches a user card built from the jump's
         * own uid, and a "userVoiceCard" jump is handed to the listener with the whole extra. Taps
         * on any other jump type do nothing here.
         */
        private fun showJumpMessage(
            extra: RoomNotifyExtra,
            content: String,
            jumps: List<MessageJumpInfo>,
            tvContent: TextView
        ) {

            tvContent.text = JumpTextHelper.buildJumpText(content, jumps, tvContent, 0, true, object : OnJumpClickListener {
                override fun onClick(jumpInfo: MessageJumpInfo) {
                    var cardInfo: CardInfo? = null
                    when {
                        jumpInfo.type == "user" -> {
                            cardInfo = CardInfo("user", null, jumpInfo.uid, false)
                        }

                        jumpInfo.type == "userVoiceCard" -> {
                            onClickListener.onInfoCard(extra)
                        }
                    }
                    // cardInfo stays null for "userVoiceCard" and for unknown types, so nothing is
                    // dispatched in those cases.
                    if (cardInfo != null) CardInfoDispatcher.getInstance().dispatch(cardInfo)
                }
            })
        }
    }
}
