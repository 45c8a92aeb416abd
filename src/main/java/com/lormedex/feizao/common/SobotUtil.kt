/*
 * Wraps the Sobot customer-service SDK with a one-time init call and two ways to open the chat
 * screen. The no-argument variant reads the logged-in user's id, nickname, sex and mobile from
 * UserInfoConfig and hands them to the five-argument variant. That variant builds an Information
 * object, fixes the chat title, starts the chat, clears the unread count and sends a broadcast.
 * The init guard is a flag held in this object, so repeated init calls do nothing.
 */
package com.lormedex.feizao.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.gj.basemodule.R
import com.gj.basemodule.common.Constants
import com.gj.basemodule.common.SobotConstants
import com.gj.basemodule.model.UserInfoConfig
import com.sobot.chat.SobotApi
import com.sobot.chat.ZCSobotApi
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode
import com.sobot.chat.api.model.Information
import com.umeng.analytics.MobclickAgent
import tv.zenlemex.core.util.AppUtils
import tv.zenlemex.core.log.Logger
import java.util.HashMap

/**
 * 客服聊天
 */
object SobotUtil {
    private const val TAG = "SobotUtil"
    /**
     * Nothing in this object resets it, so once set, init returns immediately for the rest of the
     * process.
     */
    private var isInit = false

    /**
     * 初始化客服的sdk，只初始化一次
     */
    fun init(context: Context) {
        if (isInit) return
        // The flag is set before the SDK call, so later calls do not retry init even if
        // initSobotSDK fails.
        isInit = true
        ZCSobotApi.initSobotSDK(context, SobotConstants.getAppId(), "")
        Logger.d(TAG, "initSobotSDK", true)
        //打开标记位 16 对应的开关
        ZCSobotApi.setSwitchMarkStatus(16, true)
    }

    /**
     * 进入客服聊天界面，使用当前登录用户的信息
     */
    fun toServiceActivity(context: Activity) {
        //用户ID
        val uid = UserInfoConfig.getInstance().beautyId
        //用户昵称
        val userNick = UserInfoConfig.getInstance().nickname
        // The sex value is turned into a string; the chat method treats "1" as 男 and any other
        // value as 女.
        val mSex = UserInfoConfig.getInstance().sex.toString()
        //手机号码
        val mUserTels = UserInfoConfig.getInstance().mobile


        toServiceActivity(context, uid, userNick, mSex, mUserTels)
    }

    /**
     * 进入聊天界面
     * @param partnerid 用户id，为空时不进入
     */
    fun toServiceActivity(
        context: Activity,
        partnerid: String,
        nickname: String,
        sex: String,
        mobile: String?
    ) {
        // Returns before the analytics event, so a user without an id triggers no tracking and no
        // chat.
        if (TextUtils.isEmpty(partnerid)) {
            return
        }

        MobclickAgent.onEvent(AppUtils.getContext(), "contactWithCustomerService")

        val information = Information()
        information.partnerid = partnerid

        // For example, nickname "Ann" and sex "1" give "聊天-Ann-男-" followed by the app name and
        // PACKAGE_ID.
        information.user_nick = "聊天-" + nickname + "-" + (if (sex == "1") "男" else "女") + "-" + AppUtils.getString(R.string.app_name) + Constants.PACKAGE_ID
        // A null mobile is sent as an empty string.
        information.user_tels = mobile ?: ""
        information.app_key = SobotConstants.getAppId()

        //设置聊天窗口标题为固定文案
        SobotApi.setChatTitleDisplayMode(context, SobotChatTitleDisplayMode.ShowFixedText, "官方客服", true)

        information.setIsVip("0")
        information.groupid = "YOUR_SOBOT_GROUP_ID"
        information.artificialIntelligence = false
        information.isUseVoice = false
        information.service_mode = -1
        val customerFields = HashMap<String, String>()
        customerFields["user_sex"] = if (sex == "1") "男" else "女"
        information.customer_fields = customerFields


        SobotApi.startSobotChat(context, information)
        // The chat is started first and the partner's unread count cleared next; then a
        // "sobot_unreadCountBrocast" broadcast lets receivers refresh their counts.
        SobotApi.clearAllUnreadCount(context, information.partnerid)
        context.sendBroadcast(Intent("sobot_unreadCountBrocast"))
    }
}
