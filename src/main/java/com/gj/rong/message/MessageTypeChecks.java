/*
 * Static predicates that classify chat message content and its CustomExtra payload by the integer
 * type codes below, the sender flag, the match flag, and whether effect, audio or image fields are
 * filled. The Object overloads first pass the object through RongMessageHelper.toMessageContent
 * and then pick a branch by instanceof on CustomerMessage, CustomAutoGreetMessage,
 * IntimacyEffectMessage or CustomNotifMessage. Each extra-based check returns false when the extra
 * or its msgInfo is null. No state is kept, so calls can be made in any order.
 */
package com.gj.rong.message;

import android.text.TextUtils;

import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.RongMessageHelper;

public class MessageTypeChecks {

    /**
     * Negative, so it lies outside the non-negative range of every other type code here.
     */
    public static final int TYPE_INVALID = -3;
    // 纯文本类型
    public static final int TYPE_TEXT = 0;
    // 图片类型
    // Legacy: 消息列表对话图片/引用回复，通知中心图片等
    public static final int TYPE_IMAGE = 1;
    /**
     * Has the same value 1 as TYPE_IMAGE, so a comparison against either constant matches the same
     * messages.
     */
    @Deprecated
    public static final int TYPE_LEGACY_IMAGE = 1;
    @Deprecated // 语音类型 Legacy: 消息列表对话语音/引用回复，通知中心语音等
    public static final int TYPE_LEGACY_VOICE = 2;
    // 视频类型
    public static final int TYPE_VIDEO = 3;
    // 礼物类型
    public static final int TYPE_GIFT = 4;
    // 表情类型
    public static final int TYPE_EMOJI = 5;
    // 首次付费类型
    public static final int TYPE_FIRST_PAID = 6;
    // VIP消息类型
    public static final int TYPE_VIP = 7;
    // 活动消息
    public static final int TYPE_ACTIVITY = 8;
    // 通知消息： 对话列表和消息列表有新消息显示
    public static final int TYPE_NOTICE = 11;
    // (客户端)自定义消息类型
    public static final int TYPE_CUSTOM = 22;
    // 已匹配
    public static final int MATCH_YES = 1;
    // 没有匹配
    public static final int MATCH_NO = 2;
    // 待匹配
    public static final int MATCH_PENDING = 3;

    /**
     * Gift, VIP and activity codes all count as gift extras. For example, messageType 7 returns
     * true and messageType 5 (emoji) returns false.
     */
    public static boolean isGiftExtra(CustomExtra extra) {
        return extra != null && extra.msgInfo != null
                && (extra.msgInfo.messageType == TYPE_GIFT || extra.msgInfo.messageType == TYPE_VIP || extra.msgInfo.messageType == TYPE_ACTIVITY);
    }

    public static boolean isNoticeExtra(CustomExtra extra) {
        return extra != null && extra.msgInfo != null
                && extra.msgInfo.messageType == TYPE_NOTICE;
    }

    /**
     * Only logType 1 counts as male. The GiftMsgInfo default of -1 and the system value 2 make
     * both this check and isFemaleSender return false.
     */
    public static boolean isMaleSender(CustomExtra extra) {
        return extra != null && extra.msgInfo != null && extra.msgInfo.logType == 1;
    }

    public static boolean isFemaleSender(CustomExtra extra) {
        return extra != null && extra.msgInfo != null && extra.msgInfo.logType == 0;
    }

    /**
     * Both conditions are required, so a video message (type 3) whose match is 3 (pending) returns
     * false.
     */
    public static boolean isMatchedExtra(CustomExtra extra) {
        return extra != null && extra.msgInfo != null
                && extra.msgInfo.messageType == TYPE_VIDEO && extra.msgInfo.isMatched();
    }

    /**
     * The hasMessageContent guard returns false before any conversion is tried; only then is the
     * object converted and handed to the typed overload.
     */
    public static boolean hasIntimacyEffect(Object object) {
        if (!RongMessageHelper.hasMessageContent(object)) {
            return false;
        }
        MessageContent content = RongMessageHelper.toMessageContent(object);
        return hasIntimacyEffect(content);
    }

    /**
     * A null or unrelated content fails both instanceof tests and falls through to false.
     */
    public static boolean hasIntimacyEffect(MessageContent content) {
        if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            CustomExtra extra = customerMessage.getExtra();
            // For a CustomerMessage, the extra must be a notice (type 11), carry a gift and have a
            // user, and at least one of the two effect strings must be non-empty. An
            // IntimacyEffectMessage needs only one non-empty effect string.
            return isNoticeExtra(extra) && extra.gift != null && customerMessage.getUser() != null
                    && (!TextUtils.isEmpty(extra.gift.androidVapEffect) || !TextUtils.isEmpty(extra.gift.androidEffect));
        } else if (content instanceof IntimacyEffectMessage) {
            IntimacyEffectMessage intimacyEffectMessage = (IntimacyEffectMessage) content;
            IntimacyEffectMessage.Extra extra = intimacyEffectMessage.getExtra();
            return extra != null && (!TextUtils.isEmpty(extra.getEffect()) || !TextUtils.isEmpty(extra.getVapEffect()));
        }
        return false;
    }

    public static boolean isCustomNotif(Object object) {
        MessageContent content = RongMessageHelper.toMessageContent(object);
        // The literal is the receiver of equals, so a null content text yields false instead of
        // throwing. Only an exact match of the account-disabled notice text counts.
        return (content instanceof CustomNotifMessage) && "对方账号已被禁用".equals(((CustomNotifMessage)content).getContent());
    }

    /**
     * Only CustomerMessage content is checked. Either a non-empty audioUri or a non-empty
     * audioData is enough.
     */
    public static boolean hasAudio(Object object) {
        MessageContent content = RongMessageHelper.toMessageContent(object);
        if (!(content instanceof CustomerMessage)) {
            return false;
        }
        CustomerMessage message = (CustomerMessage) content;
        if (message.getExtra() == null || message.getExtra().msgInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(message.getExtra().msgInfo.audioUri) || !TextUtils.isEmpty(message.getExtra().msgInfo.audioData);
    }

    /**
     * Takes MessageContent directly, with no conversion, and only applies to auto-greet messages.
     * Either imageData or imageUri is enough.
     */
    public static boolean hasImage(MessageContent content) {
        if (!(content instanceof CustomAutoGreetMessage)) {
            return false;
        }
        CustomAutoGreetMessage message = (CustomAutoGreetMessage) content;
        if (message.getExtra() == null || message.getExtra().msgInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(message.getExtra().msgInfo.imageData) || !TextUtils.isEmpty(message.getExtra().msgInfo.imageUri);
    }

    /**
     * Same test as hasAudio, but for auto-greet messages instead of CustomerMessage.
     */
    public static boolean hasAudioGreet(Object object) {
        MessageContent content = RongMessageHelper.toMessageContent(object);
        if (!(content instanceof CustomAutoGreetMessage)) {
            return false;
        }
        CustomAutoGreetMessage message = (CustomAutoGreetMessage) content;
        if (message.getExtra() == null || message.getExtra().msgInfo == null) {
            return false;
        }
        return !TextUtils.isEmpty(message.getExtra().msgInfo.audioUri) || !TextUtils.isEmpty(message.getExtra().msgInfo.audioData);
    }

}
