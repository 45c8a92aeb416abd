/*
 * Holds web page paths, most of them relative, plus two helpers that turn them into usable
 * addresses. getFullWebMDomain prefixes a path with Consts.BASE_M_URL_SERVER. getAuthentication
 * picks between two private real-name paths by reading identity_type from the MFConfig singleton
 * on every call. Most fields are public, static and not final, so any code can reassign them at
 * run time and every later reader sees the new value. Only WEB_MY_CAR_FOR_CHAT,
 * WEB_MY_PROP_FOR_CHAT and WEB_SOCIAL_LEVEL are final.
 */
package com.gj.basemodule.common;

import com.zenlemex.login.model.MFConfig;

public class WebConstants {

    /**
     * Returns the path carrying needCheckLivingFace=1 only when identity_type is exactly 1; any
     * other value, 0 included, yields the older path. Both results are relative, so
     * getFullWebMDomain can prefix either one.
     */
    public static String getAuthentication() {
        if (MFConfig.getInstance().identity_type == 1) {
            return REAL_NAME_NO_BIND_NEW;
        }
        return REAL_NAME_NO_BIND;
    }

    /**
     * Plain string concatenation with no separator and no null check. For example,
     * "/user/protocol" becomes the base followed by "/user/protocol", and a null url appends the
     * text "null".
     */
    public static String getFullWebMDomain(String url) {
        return Consts.BASE_M_URL_SERVER + url;
    }

    public static final String WEB_MY_CAR_FOR_CHAT = "/dist/makeFriends/backpack/vehicle.html";
    public static final String WEB_MY_PROP_FOR_CHAT = "/dist/makeFriends/backpack/prop.html";
    /**
     * 隐私协议
     */
    public static String CHAT_PRIVATE = "/privacyProtocol";
    public static String LIVE_PRIVATE = "/dist/user/privacy4.html";
    /**
     * 注册协议、协议、隐私部分的h5
     */
    public static String REGISTER_PROTOCOL = "/user/protocol"; // 注册协议
    /**
     * Copies the value LIVE_PRIVATE holds at class initialization; reassigning LIVE_PRIVATE later
     * does not change this field.
     */
    public static String REGISTER_PRIVATE = LIVE_PRIVATE; // 隐私政策
    public static String PERSONAL_COLLECT = "/dist/protocal/privacySelf.html"; // 个人信息收集
    public static String PERSONAL_THIRD_SHARE = "/dist/protocal/privacySDK.html"; // 第三方sdk隐私协议
    public static String SETTING_PRIVATE_ABSTRACT = "/dist/protocal/privacySummary.html"; // 摘要说明


    public static String REDPACKET_WEB_URL = "/dist/redPacket/index.html"; // 个人中心-红包
    public static String REDPACKET_HELP_WEB_URL = "/dist/redPacket/rule.html"; // 红包帮助
    public static String FANS_SYSTEM = "/dist/fans/rule.html"; // 粉丝体系规则


    /**
     * 充值与会员h5
     */
    public static String URL_SOCIAL_PAY = "/dist/recharge/buyVip.html";
    public static String URL_SOCIAL_BUY_PANEL = "/dist/makeFriends/vip/buyPanel.html";
    /**
     * These two are already absolute, unlike the paths around them, so passing them through
     * getFullWebMDomain would put the base in front of a full address.
     */
    public static String RECHARGE_WEB_URL_FOR_CHAT_NEW = "https://m.webhost.example/dist/makeFriends/recharge.html";
    public static String RECHARGE_WEB_URL_FOR_CHAT_HALF = "https://m.webhost.example/dist/makeFriends/rechargePanel.html";
    /**
     * 匹配
     */
    public static String MATCH_USER_ON_LINE = "/dist/makeFriends/matching.html";

    /**
     * 我的收入
     */
    public static String COMMON_ME_INCOME_URL_FOR_CHAT = "/dist/makeFriends/index.html";
    /**
     * 通话中拨打记录
     */
    public static String CALL_RECORD_URL = "/dist/makeFriends/callLog.html";


    /**
     * 预算和充值记录
     */
    public static String GET_RECHARGE_LIST_URL = "/dist/makeFriends/recharge.html";
    /**
     * Same relative-path form as GET_RECHARGE_LIST_URL; both are meant to be prefixed before
     * loading.
     */
    public static String GET_RECHARGE_HISTORY_URL = "/dist/makeFriends/budgetHistory.html";


    /**
     * 任务中心
     */
    public static String GET_TASK_CENTER_URL = "/dist/makeFriends/taskCenter.html";

    /**
     * 签到与分享
     */
    public static String GET_MAKE_FRIEND_URL = "/dist/makeFriends/sign.html";
    /**
     * Sits next to the sign-in page path; like it, it carries no query string.
     */
    public static String GET_MAKE_FRIEND_SHARE = "/dist/makeFriends/share.html";

    /**
     * 社交等级
     */
    public static final String WEB_SOCIAL_LEVEL = "/dist/makeFriends/socialRank.html?androidVerify=";

    /**
     * 获取主播的星级对应的等级
     */
    public static String GET_MY_ANCHOR_LEVEL_URL_FOR_CHAT = "/myLevel/moderator";

    /**
     * 视频相亲
     */

    public static String WEB_VIDEO_DATE = "/dist/makeFriends/videoDating.html?v=3";

    /**
     * 辅助功能 无障碍开启指引页面
     */
    public static String WEB_ACCESS_NOTIFICATION = "/dist/vmaker/social/settingGuide.html";

    /**
     * 赚钱说明
     */
    public static String MAKE_MONEY_INSTRUCTIONS = "/dist/makeFriends/makeMoneyInstructions.html";

    /**
     * 实人认证
     */
    public static String REAL_PERSON_AUTHENTICATION = "/dist/makeFriends/certification/realPersonAuthentication.html";

    /**
     * 礼物播报相关
     */
    public static String WEB_HOW_TO_APPEARS_ON_GIFT_BROADCAST = "/dist/makeFriends/broadcastAnnouncement.html";

    /**
     * 幸运盲盒详情
     */
    public static String WEB_LUCKY_BOX_DETAIL = "/dist/vmaker/social/2021/3/luckyBlindBox.html";

    /**
     * 家族等级帮助
     */
    public static String FAMILY_LEVEL_HELP = "/dist/makeFriends/family/levelInfo.html";

    /**
     * 会员中心
     */
    public static String VIP_CENTER = "/dist/makeFriends/vip/buy.html";

    /**
     * 个人装扮
     */
    public static String PERSONAL_DRESS = "/dist/makeFriends/backpack/dressUp.html";
    /**
     * 家族装扮
     */
    public static String DRESS_FAMILY = "/dist/makeFriends/family/dressUp.html";

    /**
     * 帮助与反馈
     */
    public static String HELP_AND_FEEDBACK = "/dist/makeFriends/help/#/";

    /**
     * 防诈骗
     */
    public static String PREVENT_FRAU = "/dist/vmaker/common/static.html?id=37";

    /**
     * 陪聊规范
     */
    public static String MAKEFRIENDS_NORMS = "/dist/makeFriends/norms/index.html";

    /**
     * 实名认证结果页面
     */
    public static String REAL_NAME = "/income/auResult";
    /**
     * Private, so the only way to reach it is through getAuthentication when identity_type is not
     * 1.
     */
    private static String REAL_NAME_NO_BIND = "/income/authentication";

    /**
     * Returned by getAuthentication only when identity_type is 1; the query flag is part of the
     * stored path.
     */
    private static String REAL_NAME_NO_BIND_NEW = "/dist/makeFriends/authentication.html?needCheckLivingFace=1";//实名页面绑定页面(支持实人认证)

}
