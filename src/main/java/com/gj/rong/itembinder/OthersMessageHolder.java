/*
 * Renders one incoming chat message into a RecyclerView row and turns taps and long presses on
 * that row into app actions. bind2 is the entry point: it stores the message and its converted
 * MessageContent in fields, shows either a revoke notice or the normal bubble, and then picks
 * text, image, GIF, voice, gift or coin content from the message type and its extra data. The
 * click handlers set during binding read those same fields when tapped and send ActionBean objects
 * through ActionDispatcher. The long-press menu labels go to the MessageActionListener.
 * setMessages should be called before binding, because updateTime reads the previous list entry.
 */
package com.gj.rong.itembinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchBuilder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import tv.zenlemex.core.log.Logger;
import com.feizao.audiochat.onevone.common.CallManager;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.db.model.IMVoiceMsgCompanion;
import com.gj.basemodule.image.DrawableCallback;
import com.gj.basemodule.image.ImageLoaderUtil;
import com.gj.basemodule.model.LocalBean;
import com.gj.basemodule.model.UserInfoConfig;
import com.gj.basemodule.ui.widget.SpeakerView;
import com.gj.basemodule.utils.ImageDataUtils;
import com.gj.rong.R;
import com.gj.rong.bean.ActionBean;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.event.UrlJumpEvent;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.InviteCallMessage;
import com.gj.rong.message.MessageJumpInfo;
import com.gj.rong.message.MessageState;
import com.gj.rong.message.MessageTypeBean;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.message.MessageVoicePresenter;
import com.gj.rong.message.store.VoiceMessageStore;
import com.gj.rong.message.voice.VoicePlayer;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.model.GiftInfo;
import com.gj.rong.model.GiftMsgInfo;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.room.jump.JumpTextHelper;
import com.gj.rong.room.jump.OnJumpClickListener;
import com.gj.rong.theme.ThemeManager;
import com.gj.rong.tim.MessageStateHelper;
import com.gj.rong.utils.ActionDispatcher;
import com.gj.rong.utils.MessageTimeUtils;
import com.gj.rong.utils.RichTextUtils;
import com.gj.rong.utils.RongMessageHelper;
import com.gj.rong.utils.TextImageGetter;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.image.ImageManager;
import tv.zenlemex.core.util.AppUtils;

/**
 * Base holder for messages from the other side; the instanceof MeMessageHolder checks below change
 * the avatar source, the avatar click target and the isMine flag passed to the menu listener.
 */
public class OthersMessageHolder extends RecyclerView.ViewHolder {

    /**
     * The adapter's message list, indexed by adapter position; updateTime reads the entry just
     * before this holder's position to decide whether to show a time header.
     */
    private List<Object> messages;

    private ImageView avatarView;
    private TextView messageText;
    private TextView subMessageText;
    private ImageView imageView;
    private ImageView giftView;
    private TextView timeText;
    private TextView coinText;
    private Context context;
    /**
     * Assigned only when the bound message is a V2TIMMessage; showMessageMenu offers revoke only
     * when it is non-null and reports canRevoke().
     */
    private MessageState revokeState;

    /**
     * Replaced at the start of every bind2, so click handlers read the message bound most
     * recently, not the one bound when the listener was created.
     */
    protected Object message;
    /**
     * The converted form of message; click and menu handlers branch on its concrete class.
     */
    protected MessageContent content;
    protected SpeakerView voiceSpeaker;
    private View voiceStatusView;
    protected ProgressBar progressBar;
    private ViewGroup contentGroup;
    private TextView contentText;
    /**
     * Normal message row; updateRevokeState shows either this or contentText, never both.
     */
    private View messageLayout;
    private ImageView callButton;
    private ImageView vipLogo;

    private static final String TAG = "OthersMessageHolder";

    /**
     * 两次消息显示时间的间隔
     */
    private static final int TIME_GAP_MS = 1000 * 60 * 3;

    private final MessageActionListener listener;
    /**
     * Set true when a long-press menu is handed to the listener and cleared on each bind; the
     * multi-jump span click consumes it, so the tap that ends a long press does not also trigger a
     * jump.
     */
    private boolean menuShown = false;

    /**
     * The list must be the same one the adapter positions index into, or updateTime compares
     * against the wrong neighbour.
     */
    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    /**
     * Implemented by the owner of the list; receives the bubble view as anchor, the menu labels in
     * the order copy, delete, revoke, the raw message, its trimmed visible text and whether this
     * holder is a MeMessageHolder.
     */
    public interface MessageActionListener {
        void onMessageLongClick(View contentGroup, List<String> menus, Object message, String messageStr, boolean isMine);

        void onRevokeClick(String text);
    }

    /**
     * Looks up all views once per holder. callButton, voiceStatusView and coinText are
     * null-checked wherever they are used, so layouts without them still bind.
     */
    public OthersMessageHolder(View itemView, MessageActionListener listener) {
        super(itemView);
        this.listener = listener;
        context = itemView.getContext();
        avatarView = itemView.findViewById(R.id.iv_avatar);

        messageText = itemView.findViewById(R.id.tv_message);
        subMessageText = itemView.findViewById(R.id.tvSubMessage);
        imageView = itemView.findViewById(R.id.iv_image);
        giftView = itemView.findViewById(R.id.iv_gift);
        timeText = itemView.findViewById(R.id.tv_time);
        coinText = itemView.findViewById(R.id.tvCoin);
        contentGroup = itemView.findViewById(R.id.group_content);
        vipLogo = itemView.findViewById(R.id.ivVipLogo);

        voiceSpeaker = itemView.findViewById(R.id.vVoiceSpeaker);
        voiceStatusView = itemView.findViewById(R.id.vVoiceStatus);
        progressBar = itemView.findViewById(R.id.progressbar);
        contentText = itemView.findViewById(R.id.tv_content);
        messageLayout = itemView.findViewById(R.id.rl_msg);
        callButton = itemView.findViewById(R.id.ivCall);
        // Needed so the ClickableSpan in the revoke notice, which is set on contentText, receives
        // taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        //图片预览
        imageView.setOnClickListener(v -> openImage(v));
        //设置长按监听
        View.OnLongClickListener longClickListener = v -> onLongClick(listener, v);
        // The same handler is attached to text, image and bubble, so a long press on any of them
        // opens the same menu.
        messageText.setOnLongClickListener(longClickListener);
        imageView.setOnLongClickListener(longClickListener);
        contentGroup.setOnLongClickListener(longClickListener);
    }

    /**
     * Resolves the preview URL from the current content. For a CustomerMessage with type -2 the
     * URL is msgInfo.content; other CustomerMessage and CustomAutoGreetMessage content go through
     * extractImageUrl. A null URL, or a ".gif" URL from a CustomerMessage, ends without a preview.
     * Any other content type dispatches with an empty URL.
     */
    private void openImage(View v) {
        String imageUrl = "";
        MessageContent content = RongMessageHelper.toMessageContent(message);
        if (content instanceof CustomerMessage) {
            if (((CustomerMessage) content).type == -2) {
                imageUrl = ((CustomerMessage) content).getExtra().msgInfo.content;
            } else {
                imageUrl = extractImageUrl(((CustomerMessage) content).getExtra());
            }
            if (imageUrl == null || imageUrl.contains(".gif")) {
                return;
            }
        }else if (content instanceof CustomAutoGreetMessage) {
            imageUrl = extractImageUrl(((CustomAutoGreetMessage) content).getExtra());
            if (imageUrl == null) {
                return;
            }
        }
        // The "image" action carries the resolved URL; ActionDispatcher decides how to show it.
        ActionBean actionBean = new ActionBean("image");
        actionBean.imageUrl = imageUrl;
        ActionDispatcher.getInstance().dispatch(actionBean);
    }

    private boolean onLongClick(MessageActionListener listener, View v) {
        return showMessageMenu(listener);
    }

    /**
     * Prefers inline imageData, turned into a path by ImageDataUtils; otherwise returns imageUri
     * unless it contains ".gif", in which case it returns null. Expects msgInfo to be non-null,
     * and imageUri non-null when imageData is empty.
     */
    private String extractImageUrl(CustomExtra customExtra) {
        if (!TextUtils.isEmpty(customExtra.msgInfo.imageData)) {
            return ImageDataUtils.toImagePath(customExtra.msgInfo.imageData);
        } else {
            if (!customExtra.msgInfo.imageUri.contains(".gif")) {
                return customExtra.msgInfo.imageUri;
            } else {
                return null;
            }
        }
    }

    /**
     * 显示消息复制/删除/撤回菜单
     *
     * @param listener
     * @return true 已处理长按
     */
    private boolean showMessageMenu(MessageActionListener listener) {
        // Returning false when nothing is bound leaves the long press unconsumed.
        if (message == null) {
            return false;
        }

        // Copy starts allowed for everything except a CustomerMessage whose msgInfo.messageType is
        // 11; missing extra or msgInfo keeps copy allowed.
        boolean enableCopyMessage = (!(content instanceof CustomerMessage) || ((CustomerMessage) content).getExtra() == null
                || ((CustomerMessage) content).getExtra().msgInfo == null || ((CustomerMessage) content).getExtra().msgInfo.messageType != 11);

        // Copy is then removed for a visible image, any audio message and call invitations, since
        // none of these has plain text to copy.
        if (imageView.getVisibility() == View.VISIBLE || MessageTypeChecks.hasAudio(message) || !enableCopyMessage || (this.content instanceof InviteCallMessage))
            enableCopyMessage = false;

        List<String> menus = new ArrayList<>();
        if (enableCopyMessage) menus.add(AppUtils.getString(R.string.im_copy));
        // 1.可删除的消息支持删除
        if (canDelete(message)) {
            menus.add(AppUtils.getString(R.string.im_delete));
        }

        // 2.是自己的消息，且在两分钟内，支持撤回
        if (revokeState != null && revokeState.canRevoke() && RongMessageHelper.isSelf(message) &&
                (RongMessageHelper.getTimestamp(message) + 2 * 60 * 1000) > System.currentTimeMillis()) {
            menus.add(AppUtils.getString(R.string.im_revoke));
        }

        // menuShown is set only when a listener exists, but the method returns true in both cases,
        // so the long press is always consumed once a message is bound.
        if (listener != null) {
            menuShown = true;
            boolean isMyself = this instanceof MeMessageHolder;
            listener.onMessageLongClick(contentGroup, menus, message, messageText.getText().toString().trim(), isMyself);
        }

        return true;
    }

    /**
     * Non-TIM messages are never deletable. For CustomerMessage, a disguised extra is always
     * deletable; with msgInfo present, a "CardMsg" type in either the JSON content or
     * extra.msgType blocks deletion; with no extra, or with an extra that has no msgInfo and is
     * not disguised, deletion is allowed. Call records with callType 0 or 1 are not deletable, and
     * every other content type is.
     */
    private boolean canDelete(Object message) {
        if (!RongMessageHelper.isTimMessage(message)) return false;
        if (content instanceof CustomerMessage) {
            CustomExtra extra = ((CustomerMessage) this.content).getExtra();
            if (extra != null && extra.isDisguise) {
                return true;
            }

            if (extra != null && extra.msgInfo != null) {
                // 名片消息不能删除
                try {
                    // The content is parsed as JSON only to read its type field; parse failures
                    // are printed and the check falls through to extra.msgType.
                    if (TextUtils.equals(new Gson().fromJson(((CustomerMessage) content).getContent(), MessageTypeBean.class).getType(), "CardMsg")) {
                        return false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return !TextUtils.equals("CardMsg", extra.msgType);
            }
            return true;
        } else if (content instanceof CustomCallMessage) {
            // 语音、视频通话不能删除
            CustomCallMessage customCallMessage = (CustomCallMessage) content;
            CustomExtra customExtra = customCallMessage.extra;
            // For example callType 0 or 1 returns false, while callType 2 returns true.
            return customExtra.msgInfo.callType != 0 && customExtra.msgInfo.callType != 1;
        } else {
            return true;
        }
    }

    /**
     * {@link com.tencent.imsdk.v2.V2TIMMessage}
     *
     * @param msg
     * @param userInfo
     * @param enableUrlClick 是否可以点击url消息
     * @param msgList        message list,含多条messge,used to delete message
     */
    public void bind2(Object msg, IMUserInfo userInfo, boolean enableUrlClick, List<V2TIMMessage> msgList) {
        this.menuShown = false;
        this.message = msg;
        this.content = RongMessageHelper.toMessageContent(msg);
        messageText.setLinksClickable(enableUrlClick);
        //TIM MESSAGE赋值撤回状态
        updateRevokeState(userInfo, msgList);

        // Zero for both means no VIP badge and no themed bubble in bindContent.
        int vipType = 0;
        int themeId = 0;
        if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) this.content;
            if (customerMessage.getExtra() != null && customerMessage.getExtra().msgInfo != null) {
                vipType = customerMessage.getExtra().msgInfo.vipLevel;
                themeId = customerMessage.getExtra().msgInfo.mbId;
            }
        }else if (content instanceof CustomCallMessage) {
            CustomCallMessage customCallMessage = (CustomCallMessage) this.content;
            if (customCallMessage.extra != null && customCallMessage.extra.msgInfo != null) {
                vipType = customCallMessage.extra.msgInfo.vipLevel;
                themeId = customCallMessage.extra.msgInfo.mbId;
            }
        }else if (content instanceof InviteCallMessage) {
            InviteCallMessage inviteCallMessage = (InviteCallMessage) this.content;
            if (inviteCallMessage.getExtra() != null && inviteCallMessage.getExtra().msgInfo != null) {
                vipType = inviteCallMessage.getExtra().msgInfo.vipLevel;
                themeId = inviteCallMessage.getExtra().msgInfo.mbId;
            }
        }else if (content != null && content.getUserInfo() != null && content.getUserInfo().getExtra() != null &&
                !content.getUserInfo().getExtra().isEmpty()) {
            vipType = Integer.parseInt(content.getUserInfo().getExtra().split(",")[0]);
            themeId = Integer.parseInt(content.getUserInfo().getExtra().split(",")[1]);
        }

        loadAvatar(userInfo);
        updateTime(msg);
        //设置内容View  默认不显示
        vipLogo.setVisibility(View.GONE);
        contentGroup.setBackgroundDrawable(getBubbleBackground(false));
        subMessageText.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        giftView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        //隐藏语音消息动画和未读icon
        voiceSpeaker.setVisibility(View.GONE);
        if (callButton != null) {
            callButton.setVisibility(View.GONE);
        }

        if (voiceStatusView != null) {
            voiceStatusView.setVisibility(View.GONE);
        }

        //隐藏收金币View
        setCoinVisible(false);
        //设置点击监听
        messageText.setOnClickListener(v -> onCallClick(msg, v));
        // Voice playback is on the bubble, while call and jump actions are on the text.
        contentGroup.setOnClickListener(v -> onVoiceClick(msg, v));

        if (content instanceof TextMessage) {
            showText(((TextMessage) content).getContent());
        } else if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) this.content;
            bindContent(customerMessage.getContent(), customerMessage.getExtra(), RongMessageHelper.isSelf(msg), vipType, themeId);
        } else if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage customAutoGreetMessage = (CustomAutoGreetMessage) this.content;
            bindContent(customAutoGreetMessage.getContent(), customAutoGreetMessage.getExtra(), true, vipType, themeId);
        } else if (content instanceof CustomCallMessage) {
            CustomCallMessage customCallMessage = (CustomCallMessage) this.content;
            bindContent(customCallMessage.content, customCallMessage.extra, true, vipType, themeId);
        } else if (content instanceof InviteCallMessage) {
            // Without a call button in the layout the rest of bind2 is skipped, including the
            // avatar listener below.
            if (callButton == null) {
                return;
            }
            InviteCallMessage inviteCallMessage = (InviteCallMessage) this.content;
            bindContent(inviteCallMessage.getContent(), inviteCallMessage.getExtra(), true, vipType, themeId);
            // callType 1 picks the call icon and any other value the video icon, matching the
            // "audio" and "video" choice in onInviteCallClick.
            if (1 == inviteCallMessage.getExtra().msgInfo.callType) {
                callButton.setImageResource(R.drawable.btn_message_toast_call);
            } else {
                callButton.setImageResource(R.drawable.btn_message_toast_video);
            }
            callButton.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(v -> onInviteCallClick(inviteCallMessage, v));
        }

        //设置头像监听
        avatarView.setOnClickListener(v -> onAvatarClick(userInfo, v));
    }

    /**
     * Call records become "audio" for callType 1 or "video" for callType 0 unless disguised; any
     * other case dispatches nothing. Other content goes through buildActionBean, which casts to
     * CustomerMessage. When that throws, the catch logs it and, for audio or audio-greet messages,
     * forwards the tap to contentGroup so onVoiceClick runs instead.
     */
    private void onCallClick(Object msg, View v) {
        ActionBean actionBean = null;
        try {
            if (content instanceof CustomCallMessage) {
                CustomCallMessage customCallMessage = (CustomCallMessage) this.content;
                CustomExtra customExtra = customCallMessage.extra;
                if (customExtra.msgInfo.callType == 1) {
                    // 语音通话
                    actionBean = new ActionBean("audio");
                } else if (customExtra.msgInfo.callType == 0 && customExtra.isDisguise == false) {
                    // 视频通话
                    actionBean = new ActionBean("video");
                }
            } else {
                actionBean = buildActionBean();
            }
            // AppUtils.isFastClick debounces repeated taps before anything is dispatched.
            if (actionBean != null && !AppUtils.isFastClick()) {
                ActionDispatcher.getInstance().dispatch(actionBean);
            }
        } catch (Exception e) {
            Logger.error("mmmm" , "点击失败:" + e);
            if (MessageTypeChecks.hasAudio(msg) || MessageTypeChecks.hasAudioGreet(msg)) {
                contentGroup.performClick();
            }
        }

    }

    /**
     * Does nothing during a call. Own voice messages and auto-greets simply toggle playback.
     * Received voice messages toggle when already read; when unread they are marked clicked,
     * redrawn, saved with read status 1 and reported as a "voice_click" action.
     */
    private void onVoiceClick(Object msg, View v) {
        try {
            if (CallManager.getInstance().isInCall()) {
                AppUtils.showToast("通话中，无法使用此功能");
                return;
            }
            ActionBean actionBean = null;
            if (MessageTypeChecks.hasAudio(msg) || MessageTypeChecks.hasAudioGreet(msg)) {
                GiftMsgInfo voiceInfo = null;
                if (MessageTypeChecks.hasAudio(msg)) {
                    // Audio messages are CustomerMessage and audio greets are
                    // CustomAutoGreetMessage, so the cast follows the check just made.
                    voiceInfo = ((CustomerMessage) this.content).getExtra().msgInfo;
                } else {
                    voiceInfo = ((CustomAutoGreetMessage) this.content).getExtra().msgInfo;
                }

                if (RongMessageHelper.isSelf(msg) || MessageTypeChecks.hasAudioGreet(msg)) {
                    if (voiceInfo.voiceMsgCmp == null) {
                        // Created lazily on first tap; the sixth argument is the slot bindVoice
                        // fills with 1 for own messages and 0 otherwise.
                        voiceInfo.voiceMsgCmp = new IMVoiceMsgCompanion(-1, RongMessageHelper.getMessageId(msg), RongMessageHelper.getTargetId(msg), voiceInfo.audioUri, voiceInfo.audioUri, 1, RongMessageHelper.getTimestamp(msg));
                    } else {
                        // A non-http audioUri is used as the local file path when none is stored
                        // yet.
                        if (MessageTypeChecks.hasAudio(msg) && TextUtils.isEmpty(voiceInfo.voiceMsgCmp.getLocalPath()) && !TextUtils.isEmpty(voiceInfo.audioUri) && !voiceInfo.audioUri.contains("http")) {
                            voiceInfo.voiceMsgCmp.setLocalPath(voiceInfo.audioUri);
                        }
                    }
                    // Tapping a playing message stops it and tapping an idle one starts it; the
                    // player is always given one companion at a time.
                    if (voiceInfo.voiceMsgCmp.isPlaying()) {
                        VoicePlayer.getInstance().stop();
                    } else {
                        VoicePlayer.getInstance().play(new IMVoiceMsgCompanion[]{voiceInfo.voiceMsgCmp});
                        String originUrl = voiceInfo.voiceMsgCmp.getLocalPath();
                        // After playback starts, an audio message whose local path is empty or
                        // lacks "wav" has its path cleared and the companion persisted through
                        // VoiceMessageStore.
                        if (MessageTypeChecks.hasAudio(msg) && (TextUtils.isEmpty(originUrl) || !originUrl.contains("wav"))) {
                            voiceInfo.voiceMsgCmp.setLocalPath("");
                            List<IMVoiceMsgCompanion> mVoiceTableList = new ArrayList<>();
                            mVoiceTableList.add(voiceInfo.voiceMsgCmp);
                            VoiceMessageStore.updateVoices(mVoiceTableList, false);
                        }
                    }
                } else {
                    // Any read status other than 0 counts as already read and only toggles
                    // playback, then persists the companion.
                    if (voiceInfo.voiceMsgCmp.getReadStatus() != 0) {
                        Log.d("TAG", "bind() called with: 点击了一条已读读语音消息");
                        if (voiceInfo.voiceMsgCmp.isPlaying()) {
                            VoicePlayer.getInstance().stop();
                        } else {
                            VoicePlayer.getInstance().play(new IMVoiceMsgCompanion[]{voiceInfo.voiceMsgCmp});

                            ArrayList<IMVoiceMsgCompanion> mVoiceTableList = new ArrayList<>();
                            mVoiceTableList.add(voiceInfo.voiceMsgCmp);
                            VoiceMessageStore.updateVoices(mVoiceTableList, false);

                        }
                    } else {
                        Log.d("TAG", "bind() called with: 点击了一条未读语音消息");
                        // setClicked comes before bindVoice because bindVoice hides the unread dot
                        // when isClicked() is true.
                        voiceInfo.voiceMsgCmp.setClicked(true);
                        //显示未读动画 和 未读icon
                        bindVoice(voiceInfo);

                        // Read status 1 is set on the object returned by copy(), and that object
                        // is what saveVoice receives.
                        IMVoiceMsgCompanion imVoiceMsgCompanion = voiceInfo.voiceMsgCmp.copy();
                        imVoiceMsgCompanion.setReadStatus(1);
                        //更新消息内容
                        RongMessageHelper.updateContent(msg, this.content);
                        //回写到消息数据库
                        MessageVoicePresenter messageVoicePresenter = new MessageVoicePresenter();
                        messageVoicePresenter.saveVoice(imVoiceMsgCompanion);

                        // Only the first tap on an unread message produces this action; it carries
                        // the target id, the adapter position and the voice info.
                        actionBean = new ActionBean("voice_click", RongMessageHelper.getTargetId(msg), getAdapterPosition(), voiceInfo);

                    }
                }
            }

            if (actionBean != null && !AppUtils.isFastClick()) {
                ActionDispatcher.getInstance().dispatch(actionBean);
            }
        } catch (Exception e) {
            Logger.error("mmmm", "点击失败:" + e);
        }

    }


    /**
     * callType 1 dispatches "audio" and any other value "video".
     */
    private static void onInviteCallClick(InviteCallMessage inviteCallMessage, View v) {
        ActionBean actionBean = new ActionBean(inviteCallMessage.getExtra().msgInfo.callType == 1 ? "audio" : "video");
        ActionDispatcher.getInstance().dispatch(actionBean);
    }

    /**
     * Only TIM messages open a profile. A MeMessageHolder opens the current user's own profile;
     * otherwise userInfo.userId is used.
     */
    private void onAvatarClick(IMUserInfo userInfo, View v) {
        if (!RongMessageHelper.isTimMessage(message)) return;
        if (this instanceof MeMessageHolder) {
            ARouter.getInstance().build("/chat/OtherInfoActivity")
                    .withString("USER_ID", UserInfoConfig.getInstance().id)
                    .navigation();
        } else {
            String id = userInfo.userId;
            ARouter.getInstance().build("/chat/OtherInfoActivity")
                    .withString("USER_ID", id)
                    .navigation();
        }
    }

    /**
     * 处理消息是否撤回过
     */
    private void updateRevokeState(IMUserInfo userInfo, List<V2TIMMessage> msgList) {
        // Non-TIM messages return here, so revokeState and the row or notice visibility keep
        // whatever the previous bind set.
        if (!(message instanceof V2TIMMessage)) return;
        revokeState = MessageStateHelper.getState((V2TIMMessage) message);
        // 撤回过的消息, 显示为一条撤回提示的信息
        if ((revokeState != null && revokeState.getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) || ((V2TIMMessage) message).getStatus() == V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED) {
            boolean isMyMessage = ((V2TIMMessage) message).isSelf();
            // Own revoked message: a base string, then a clickable part when the message is still
            // in msgList, then a suffix that depends on gender when it matches userInfo.sentMsgId.
            if (isMyMessage) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(AppUtils.getString(R.string.revoke_msg3));
                // Matching is by message id, and the break keeps at most one clickable part even
                // when the id appears more than once.
                for (V2TIMMessage msg : msgList) {
                    if (msg.getMsgID().equals(((V2TIMMessage) message).getMsgID())) {
                        SpannableString spannableString = new SpannableString(AppUtils.getString(R.string.revoke_msg4));
                        // The span starts at index 1, so the first character of that string stays
                        // outside the clickable range.
                        spannableString.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(AppUtils.getColor(R.color.color_46a6ff));
                            }

                            @Override
                            public void onClick(@NonNull View widget) {
                                // Removes the entry from msgList and rebuilds the notice at once,
                                // so the clickable part is gone afterwards; the listener then gets
                                // the trimmed messageText text.
                                msgList.remove(msg);
                                updateRevokeState(userInfo, msgList);
                                if (listener!= null)
                                    listener.onRevokeClick(messageText.getText().toString().trim());
                            }
                        }, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(spannableString);
                        break;
                    }
                }

                if (((V2TIMMessage) message).getMsgID().equals(userInfo.sentMsgId)) {
                    if (UserInfoConfig.getInstance().isFemale()) {
                        spannableStringBuilder.append(AppUtils.getString(R.string.revoke_msg5));
                    } else {
                        spannableStringBuilder.append(AppUtils.getString(R.string.revoke_msg6));
                    }
                }
                contentText.setText(spannableStringBuilder);
            } else {
                // Received revoked message: revoke_msg1 only for a female current user when the id
                // matches userInfo.receivedMsgId, revoke_msg2 in every other case.
                if (UserInfoConfig.getInstance().isFemale() && ((V2TIMMessage) message).getMsgID().equals(userInfo.receivedMsgId)) {
                    contentText.setText(R.string.revoke_msg1);
                } else {
                    contentText.setText(R.string.revoke_msg2);
                }
            }

            messageLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
        } else {
            messageLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
        }
    }

    /**
     * 构建JumpBean
     */
    private ActionBean buildActionBean() {
        CustomExtra extra = ((CustomerMessage) this.content).getExtra();
        String jumpType = extra.jumpKey;

        ActionBean actionBean = null;
        if ("familyAnn".equals(jumpType)) {
            actionBean = new ActionBean("familyAnn", null, extra.fid, false);
        } else if ("family".equals(jumpType)) {
            actionBean = new ActionBean("family", null, extra.fid, false);
        } else if ("createFamily".equals(jumpType)) {
            actionBean = new ActionBean("createFamily", null, null, false);
        } else if ("familyPlaza".equals(jumpType)) {
            actionBean = new ActionBean("familyPlaza", null, null, false);
        } else if ("familyRoom".equals(jumpType)) {
            actionBean = new ActionBean("familyRoom", null, extra.fid, false);
        } else if ("familyApply".equals(jumpType)) {
            actionBean = new ActionBean("familyApply", null, null, false);
        } else if ("url".equals(jumpType)) {
            actionBean = new ActionBean("url", extra.url, null, false);
            // A "url" jump with notifyUrlJump also posts a UrlJumpEvent on the default EventBus,
            // in addition to returning the action.
            if (extra.notifyUrlJump) {
                EventBus.getDefault().post(new UrlJumpEvent());
            }
        } else if ("uploadUserHeaderPic".equals(jumpType)) {
            actionBean = new ActionBean("uploadUserHeaderPic", null, null, false);
        } else if ("truePersonAuth".equals(jumpType)) {
            actionBean = new ActionBean("truePersonAuth", null, null, false);
        } else if ("videoDating".equals(jumpType)) {
            actionBean = new ActionBean("videoDating", null, null, false);
        } else if ("uploadRecord".equals(jumpType)) {
            actionBean = new ActionBean("uploadRecord", null, null, false);
        } else if ("user".equals(jumpType)) {
            actionBean = new ActionBean("user", null, extra.jumpUid, false);
        } else if ("mfChat".equals(jumpType)) {
            actionBean = new ActionBean("mfChat", extra.jumpUid, extra.jumpParam, extra.jumpFlag);
        } else if ("mfChatGift".equals(jumpType)) {
            actionBean = new ActionBean("mfChatGift", extra.jumpUid, extra.jumpParam, extra.jumpFlag);
        } else if ("mfOfflineRemind".equals(jumpType)) {
            actionBean = new ActionBean("mfOfflineRemind");
        } else if ("videoDatingList".equals(jumpType)) {
            actionBean = new ActionBean("videoDatingList");
        } else if ("vip_center".equals(jumpType)) {
            actionBean = new ActionBean("vip_center");
        } else if ("personal_dress".equals(jumpType)) {
            actionBean = new ActionBean("personal_dress");
        } else if (MessageTypeChecks.hasAudio(message) || MessageTypeChecks.hasAudioGreet(message)) {
            contentGroup.performClick();
        } else if ("loveStoryEdit".equals(jumpType)) {
            actionBean = new ActionBean("loveStoryEdit", null, null, false);
        } else if ("userReportDetail".equals(jumpType)) {
            actionBean = ActionBean.createUserReport(extra.uid, extra.jumpParam, extra.reportId);
        } else if ("api".equals(jumpType)) {
            actionBean = new ActionBean(jumpType);
            // "api" is the only fallback-style action that also carries extra.url.
            actionBean.url = extra.url;
        } else {
            actionBean = new ActionBean(jumpType);
        }
        return actionBean;
    }

    /**
     * Transparent for image bubbles so the picture has no frame; otherwise the default others-side
     * bubble drawable.
     */
    protected Drawable getBubbleBackground(boolean isTransparent) {
        if (isTransparent){
            return new ColorDrawable(Color.TRANSPARENT);
        }else {
            return (AppUtils.getResources().getDrawable(R.drawable.bg_talk_others));
        }
    }

    /**
     * Used with the default bubble: 3 dp top and left margins and vertical padding only, placed
     * right of rlAvatar.
     */
    protected void applyWideBubbleLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AppUtils.dp2px(3), AppUtils.dp2px(3), 0, 0);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar);
        contentGroup.setLayoutParams(layoutParams);
        contentGroup.setPadding(0, AppUtils.dp2px(3), 0, AppUtils.dp2px(3));
    }

    /**
     * Used with a themed nine-patch bubble: 1 dp margins and 5 dp horizontal padding, since the
     * theme image has no padding of its own.
     */
    protected void applyNarrowBubbleLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(AppUtils.dp2px(1), AppUtils.dp2px(1), 0, 0);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.rlAvatar);
        contentGroup.setLayoutParams(layoutParams);
        contentGroup.setPadding(AppUtils.dp2px(5), AppUtils.dp2px(3), AppUtils.dp2px(5), AppUtils.dp2px(3));
    }

    /**
     * 根据间隔时间来决定是否显示时间
     *
     * @param msg
     */
    private void updateTime(Object msg) {
        try {
            Object lastMsg = null;
            if (getAdapterPosition() == 0) {
                lastMsg = null;
            } else {
                // With no list set, or with a position of RecyclerView.NO_POSITION, this lookup
                // throws and the catch hides the time.
                lastMsg = messages.get(getAdapterPosition() - 1);
            }
            long curTime = 0, lastTime = 0;
            if (msg instanceof V2TIMMessage) {
                curTime = ((V2TIMMessage) msg).getTimestamp() * 1000;
            }

            if (lastMsg != null) {
                if (lastMsg instanceof V2TIMMessage) {
                    lastTime = ((V2TIMMessage) lastMsg).getTimestamp() * 1000;
                }

                if (MessageTimeUtils.shouldShowTime(curTime, lastTime, TIME_GAP_MS)) {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(MessageTimeUtils.formatTime(curTime, AppUtils.getContext()));
                } else {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(MessageTimeUtils.formatTime(curTime, AppUtils.getContext()));
            }
        } catch (Exception e) {
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * MeMessageHolder shows the current user's head picture; others use userInfo.avatar. A null
     * userInfo throws, which is caught, so the default head image is shown.
     */
    private void loadAvatar(IMUserInfo userInfo) {
        String avatarUrl = null;
        try {
            if (this instanceof MeMessageHolder) {
                avatarUrl = UserInfoConfig.getInstance().headPic;
            } else {
                avatarUrl = userInfo.avatar;
            }
        } catch (Exception e) {
            avatarUrl = null;
        }

        if (avatarUrl != null) {
            avatarView.setVisibility(View.VISIBLE);
            // The default head drawable serves as both placeholder and error image.
            ImageManager.getInstance().imageOption().error(R.drawable.bg_head_default)
                    .placeholder(R.drawable.bg_head_default)
                    .load(avatarUrl)
                    .into(context, avatarView);
        } else {
            avatarView.setImageResource(R.drawable.bg_head_default);
        }
    }

    /**
     * With no info, both the image and the text container are hidden, leaving an empty bubble.
     */
    private void bindImageInfo(GiftMsgInfo giftMsgInfo, ImageView imageView) {
        if (giftMsgInfo != null) {
            showImage(giftMsgInfo.imageData, giftMsgInfo.imageUri);
        } else {
            this.imageView.setVisibility(View.GONE);
            ((View) messageText.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * 显示图片
     *
     * @param path 图片数据
     * @param url  图片地址
     */
    private void showImage(String path, String url) {
        Logger.debug(TAG, "当前 UI 显示的图片，imageData : " + path);
        Logger.debug(TAG, "当前 UI 显示的图片，imageUri : " + url);
        contentGroup.setBackgroundColor(Color.TRANSPARENT);
        imageView.setVisibility(View.VISIBLE);
        ((View) messageText.getParent()).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(path)) {
            ImageDataUtils.displayImage(context, path, imageView);
        } else {
            ImageLoaderUtil.getInstance().loadImageWithPlaceholder(context, imageView, url, R.drawable.img_talk_picture_loadinging, R.drawable.img_loading_lose);
        }
    }

    /**
     * Shows the text container, hides any image and delegates the formatting to showRichText.
     */
    private void showText(String text) {
        ((View) messageText.getParent()).setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        showRichText(text);
    }

    /**
     * Sets the VIP badge and theme, then picks content. Type -1 and -2 CustomerMessages return
     * early, and msgInfo.messageType selects voice, image, GIF, mixed, coin, gift or text. Without
     * msgInfo the text is shown, with jump links when present. Any exception, such as a bad theme
     * color or coin value, falls back to plain rich text.
     */
    private void bindContent(String text, CustomExtra customExtra, boolean isMine, int vipType, int themeId) {
        ((View) messageText.getParent()).setVisibility(View.VISIBLE);
        try {
            if (customExtra != null && customExtra.msgInfo != null) {
                CustomerMessage customerMessage = null;
                if (content instanceof CustomerMessage) {
                    customerMessage = (CustomerMessage) content;
                }
                // In check mode the badge is left as bind2 reset it, that is hidden.
                if (!AppConfig.getInstance().isCheckMode()) {
                    // vipType 1 and 4 share the monthly icon; 2 and 3 have their own, and any
                    // other value hides the badge.
                    if (vipType == 1 || vipType == 4) {
                        vipLogo.setVisibility(View.VISIBLE);
                        vipLogo.setImageResource(R.drawable.icon_vip_month);
                    } else if (vipType == 2) {
                        vipLogo.setVisibility(View.VISIBLE);
                        vipLogo.setImageResource(R.drawable.icon_vip_season);
                    } else if (vipType == 3) {
                        vipLogo.setVisibility(View.VISIBLE);
                        vipLogo.setImageResource(R.drawable.icon_vip_year);
                    } else {
                        vipLogo.setVisibility(View.GONE);
                    }
                }
                //消息字体，背景
                LocalBean.MbListDTO mbBean = ThemeManager.getTheme(themeId - 1);
                //vip不为0，themeId大于0，cover为空，且不是type为-2的消息时，取主题背景
                if (vipType != 0 && themeId > 0 && (customExtra.msgInfo.imageUri == null || customExtra.msgInfo.imageUri.isEmpty()) && mbBean != null
                    && (!(this.content instanceof CustomerMessage) || ((CustomerMessage) this.content).type != -2)) {
                    // Captured so the async callback can tell whether this holder has been
                    // rebound; a bitmap arriving after recycling would otherwise paint another
                    // message's bubble.
                    Object boundMessage = message;
                    ImageLoaderUtil.getInstance().loadDrawable(context, mbBean.leftImg9, Integer.MIN_VALUE, Integer.MIN_VALUE, new DrawableCallback() {
                            @Override
                            public void onDrawableLoaded(Drawable drawable) {
                                super.onDrawableLoaded(drawable);
                                if (boundMessage == message && drawable != null && drawable instanceof BitmapDrawable) {
                                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();

                                        applyNarrowBubbleLayout();
                                        contentGroup.setBackgroundDrawable(NinePatchBuilder.create(AppUtils.getResources(), bitmap, null));
                                }
                            }
                        });
                    // Color.parseColor throws on a malformed theme color, which sends the whole
                    // bind to the catch below.
                    messageText.setTextColor(Color.parseColor(mbBean.color));
                    voiceSpeaker.setColor(Color.parseColor(mbBean.color));
                }else {
                    //设置默认颜色
                    messageText.setTextColor(AppUtils.getColor(R.color.rong_text_color_333333));
                    voiceSpeaker.setColor(AppUtils.getColor(R.color.rong_text_color_333333));
                    applyWideBubbleLayout();
                    // The bubble turns transparent only for messages with a cover imageUri that
                    // are not type -2.
                    contentGroup.setBackgroundDrawable(getBubbleBackground(customExtra.msgInfo.imageUri != null && !customExtra.msgInfo.imageUri.isEmpty() && (customerMessage == null || customerMessage.type != -2)));
                }


                // Type -1 shows msgInfo.content as text, and type -2 treats msgInfo.content as an
                // image URL; both skip the messageType handling below.
                if (customerMessage != null) {
                    if (customerMessage.type == -1) {
                        showText(customerMessage.getExtra().msgInfo.content);
                        return;
                    }else if (customerMessage.type == -2){
                        showImage(null, customExtra.msgInfo.content);
                        return;
                    }
                }
                //语音消息
                if (customExtra.msgInfo.messageType == 3 && customExtra.msgInfo.hasAudio()) {
                    bindVoice(customExtra.msgInfo);
                    //图片消息
                } else if (customExtra.msgInfo.messageType == 3 && !customExtra.msgInfo.hasNoImage()) {
                    bindImageInfo(customExtra.msgInfo, imageView);
                    //动图消息
                } else if (customExtra.msgInfo.messageType == 22) {
                    // Here text is passed as the inline image data and gifUrl as the fallback URL.
                    showImage(text, customExtra.msgInfo.gifUrl);
                    //语音、文字或图片
                } else if (customExtra.msgInfo.messageType == 6) {
                    //语音消息
                    if (customExtra.msgInfo.hasAudio()) {
                        bindVoice(customExtra.msgInfo);
                        //文字
                    } else if (customExtra.msgInfo.hasNoImage()) {
                        showRichText(customExtra.msgInfo.content);
                        //图片
                    } else {
                        bindImageInfo(customExtra.msgInfo, imageView);
                    }
                    //带金币的消息
                } else if (customExtra.msgInfo.messageType == 5) {
                    if (customExtra.msgInfo.hasAudio()) {
                        bindVoice(customExtra.msgInfo);
                    } else if (customExtra.msgInfo.hasNoImage()) {
                        showRichText(customExtra.msgInfo.content);
                    } else {
                        bindImageInfo(customExtra.msgInfo, imageView);
                    }

                    //仅对方的消息显示金币
                    if (!isMine) {
                        if (!AppConfig.getInstance().isKsChannel) {
                            setCoinVisible(true);
                            if (coinText != null) {
                                // A value of 0 or less hides the coin label again; a non-numeric
                                // mfBean throws and falls back to plain text.
                                float bean = Float.valueOf(customExtra.msgInfo.mfBean);
                                if (bean <= 0) {
                                    setCoinVisible(false);
                                } else {
                                    coinText.setText("+" + customExtra.msgInfo.mfBean + context.getResources().getString(R.string.gold_bean));
                                    // mfCoinStatus -1 swaps the coin icon; every other status uses
                                    // the normal one.
                                    if (customExtra.msgInfo.mfCoinStatus == -1) {
                                        coinText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_talk_beans_guoqi, 0, 0, 0);
                                    } else {
                                        coinText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_talk_beans_nor, 0, 0, 0);
                                    }
                                }

                            }
                        }

                    }
                    //其他消息类型
                } else {
                    //礼物消息
                    setCoinVisible(false);
                    // Gift-extra messages get a 25 dp gift icon whose tag records the chosen
                    // drawable id as a string, then the message text.
                    if (MessageTypeChecks.isGiftExtra(customExtra)) {
                        giftView.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
                        layoutParams.width = AppUtils.dp2px(25);
                        layoutParams.height = AppUtils.dp2px(25);
                        giftView.setLayoutParams(layoutParams);
                        if (customExtra.msgInfo.mfCoinStatus == -1) {
                            giftView.setTag(R.drawable.icon_talk_gift_guoqi + "");
                            giftView.setImageResource(R.drawable.icon_talk_gift_guoqi);
                        } else {
                            giftView.setTag(R.drawable.btn_talk_gift_nor + "");
                            giftView.setImageResource(R.drawable.btn_talk_gift_nor);
                        }
                        showRichText(customExtra.msgInfo.content);
                    } else {
                        // Cleared so a recycled holder does not keep the tag from an earlier
                        // gift-extra message.
                        giftView.setTag(null);
                        // messageType 11 with gift data gets a 39 dp preview image and the gift
                        // caption. The gift-effect bubble is used only when no theme entry exists.
                        if (customExtra.msgInfo.messageType == 11 && customExtra.gift != null) {
                            if(!TextUtils.isEmpty(customExtra.gift.androidEffect) || !TextUtils.isEmpty(customExtra.gift.androidVapEffect)) {
                                if (mbBean == null)
                                    contentGroup.setBackgroundDrawable(AppUtils.getResources().getDrawable(isMine ? R.drawable.bg_talk_me_gift : R.drawable.bg_talk_others_gift));
                            }
                            giftView.setImageDrawable(null);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) giftView.getLayoutParams();
                            layoutParams.width = AppUtils.dp2px(39);
                            layoutParams.height = AppUtils.dp2px(39);
                            giftView.setLayoutParams(layoutParams);
                            giftView.setVisibility(View.VISIBLE);

                            ImageLoaderUtil.getInstance().loadImage(giftView.getContext(), giftView, customExtra.gift.imgPreview);
                            bindGift(customExtra.gift, vipType, themeId);
                        } else {
                            //text为空时显示消息文字
                            if (TextUtils.isEmpty(text)) {
                                showRichText(customExtra.msgInfo.content);
                            } else {
                                showRichText(text);
                            }
                        }
                    }
                }
            } else {
                // With no msgInfo, an empty text leaves messageText as it was; jump data switches
                // to bindJumpText.
                if (!TextUtils.isEmpty(text)) {
                    // 添加跳转文字处理
                    if (customExtra != null && customExtra.jumps != null) {
                        bindJumpText(text, customExtra.jumps);
                    } else {
                        showRichText(text);
                    }

                }
            }
        } catch (Exception e) {
            //解析出错时按普通文本显示
            Logger.log(e, e.getMessage() == null ? "null" : e.getMessage());
            showRichText(text);
            return;
        }
    }

    /**
     * Shows the speaker and creates the companion if needed. It stops the shared player when the
     * normal row is hidden, which happens for revoked messages. Playing drives the animation,
     * loading drives the progress bar, and the unread dot shows until the message is clicked or
     * read. The label is the length plus a quote mark, padded with one space per second.
     */
    private void bindVoice(GiftMsgInfo voiceInfo) {
        voiceSpeaker.setVisibility(View.VISIBLE);

        if (messageLayout.getVisibility() == View.GONE) {
            VoicePlayer.getInstance().stop();
        }

        if (voiceInfo.voiceMsgCmp == null) {
            // The sixth argument is 1 for own messages and 0 for received ones; onVoiceClick
            // always passes 1 on its own-or-greet path.
            voiceInfo.voiceMsgCmp = new IMVoiceMsgCompanion(-1, RongMessageHelper.getMessageId(message), RongMessageHelper.getTargetId(message), voiceInfo.audioUri, voiceInfo.audioUri, RongMessageHelper.isSelf(message) ? 1 : 0, RongMessageHelper.getTimestamp(message));
        } else {
            if (MessageTypeChecks.hasAudio(message) && TextUtils.isEmpty(voiceInfo.voiceMsgCmp.getLocalPath()) && !TextUtils.isEmpty(voiceInfo.audioUri) && !voiceInfo.audioUri.contains("http")) {
                voiceInfo.voiceMsgCmp.setLocalPath(voiceInfo.audioUri);
            }
        }

        if (voiceInfo.voiceMsgCmp.isPlaying()) {
            voiceSpeaker.startAnim();
        } else {
            voiceSpeaker.stopAnim();
        }
        if (voiceInfo.voiceMsgCmp.isLoading()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        if (voiceStatusView != null) {
            if (voiceInfo.voiceMsgCmp.isClicked() || voiceInfo.voiceMsgCmp.getReadStatus() == 1) {
                voiceStatusView.setVisibility(View.GONE);
            } else {
                voiceStatusView.setVisibility(View.VISIBLE);
            }
        }

        ((View) messageText.getParent()).setVisibility(View.VISIBLE);
        StringBuilder msg = new StringBuilder(voiceInfo.audioLength + "\"");
        // For audioLength "3" the label is "3\"" with three spaces added: on the left for own
        // messages and greets, on the right for others, so longer clips make wider bubbles. A
        // non-numeric length throws here.
        for (int i = 0; i < Integer.parseInt(voiceInfo.audioLength); i++) {
            if (RongMessageHelper.isSelf(message) || MessageTypeChecks.hasAudioGreet(message)) {
                msg.insert(0, " ");
            } else {
                msg.append(" ");
            }

        }
        messageText.setText(msg.toString());
    }

    /**
     * Does nothing in layouts without a coin view.
     */
    private void setCoinVisible(boolean visible) {
        if (coinText != null) {
            if (visible) {
                coinText.setVisibility(View.VISIBLE);
            } else {
                coinText.setVisibility(View.GONE);
            }

        }
    }

    /**
     * giftType 2 puts a fixed label in messageText and the "prefix + name + x + count" caption in
     * subMessageText; any other gift puts the caption in messageText. With a theme, both spans use
     * the theme color; otherwise the prefix is dark grey and the gift part uses the gift color.
     * For name "Rose" and num 2 the caption is the prefix followed by "Rose x2".
     */
    private void bindGift(GiftInfo giftInfo, int vipType, int themeId) {
        LocalBean.MbListDTO mbBean = ThemeManager.getTheme(themeId - 1);
        if (giftInfo.giftType == 2) {
            messageText.setText(AppUtils.getString(R.string.send_msg_lucky_box));
            String msg = AppUtils.getString(R.string.send_lucky_box_gift2) + giftInfo.name + " x" + giftInfo.num;
            SpannableString spannableString = new SpannableString(msg);
            String prefix = AppUtils.getString(R.string.send_lucky_box_gift2);
            if (vipType != 0 && themeId > 0&&mbBean != null) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(mbBean.color)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(mbBean.color)), prefix.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subMessageText.setTextColor(Color.parseColor(mbBean.color));
            } else {
                spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.rong_text_color_333333)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.rong_list_gift)), prefix.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            subMessageText.setText(spannableString);
            subMessageText.setVisibility(View.VISIBLE);
        } else {
            String msg = AppUtils.getString(R.string.send_out) + giftInfo.name + " x" + giftInfo.num;
            SpannableString spannableString = new SpannableString(msg);
            String prefix = AppUtils.getString(R.string.send_out);
            if (vipType != 0 && themeId > 0&&mbBean != null) {
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(mbBean.color)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(mbBean.color)), prefix.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                subMessageText.setTextColor(Color.parseColor(mbBean.color));
            } else {
                spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.rong_text_color_333333)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                spannableString.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.rong_list_gift)), prefix.length(), msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            messageText.setText(spannableString);
        }
    }

    //绑定跳转文字
    private void bindJumpText(String text, List<MessageJumpInfo> jumps) {
        if (jumps.size() == 1) {
            showRichText(text);
            messageText.setOnClickListener(v -> OthersMessageHolder.onJumpSingleClick(jumps, v));
        } else {
            messageText.setOnClickListener(null);
            CharSequence charSequence = JumpTextHelper.buildJumpText(text, jumps, messageText, 0, true, new OnJumpClickListener() {
                @Override
                public void onClick(@NotNull MessageJumpInfo model) {
                    // A tap that ends a long press arrives right after the menu was shown; it is
                    // swallowed once and the flag is reset.
                    if (menuShown) {
                        menuShown = false;
                        return;
                    }
                    ActionBean actionBean = null;
                    if (model.type.equals("family")) {
                        actionBean = new ActionBean("family", null, model.familyId, false);
                    } else if (model.type.equals("familyRoom")) {
                        actionBean = new ActionBean("familyRoom", null, model.familyId, false);
                    } else if ("truePersonAuth".equals(model.type)) {
                        actionBean = new ActionBean("truePersonAuth", null, null, false);
                    } else if ("videoDating".equals(model.type)) {
                        actionBean = new ActionBean("videoDating", null, null, false);
                    } else if (model.type.equals("familyAnn")) {
                        actionBean = new ActionBean("familyAnn", null, model.familyId, false);
                    } else if (model.type.equals("familyInvite")) {
                        // familyInvite is the only jump that carries both a title and a user id,
                        // plus the family id set on the action afterwards.
                        actionBean = new ActionBean("familyInvite", model.title, model.userId, false);
                        actionBean.familyId = model.familyId;
                    } else if ("videoDatingList".equals(model.type)) {
                        actionBean = new ActionBean("videoDatingList", null, null, false);
                    } else if ("loveStoryEdit".equals(model.type)) {
                        actionBean = new ActionBean("loveStoryEdit", null, null, false);
                    } else if ("userReportDetail".equals(model.type)) {
                        actionBean = ActionBean.createUserReport(model.userId, model.jumpParam, model.reportId);
                    } else if ("user".equals(model.type)) {
                        actionBean = new ActionBean("user", null, model.userId, false);
                    } else if ("fillData".equals(model.type)) {
                        actionBean = new ActionBean("fillData");
                    } else if ("publishMoment".equals(model.type)) {
                        actionBean = new ActionBean("publishMoment");
                    } else if ("userProfileEdit".equals(model.type)) {
                        actionBean = new ActionBean("userProfileEdit");
                    }
                    if (actionBean != null) {
                        ActionDispatcher.getInstance().dispatch(actionBean);
                    }
                }
            });
            messageText.setText(charSequence);
        }
    }

    /**
     * 单条跳转信息的点击
     *
     * @param messageJumpInfos
     * @param v
     */
    private static void onJumpSingleClick(List<MessageJumpInfo> messageJumpInfos, View v) {
        ActionBean actionBean = "user".equals(messageJumpInfos.get(0).type) ? new ActionBean("user", null, messageJumpInfos.get(0).userId, false) : new ActionBean(messageJumpInfos.get(0).type);
        ActionDispatcher.getInstance().dispatch(actionBean);
    }

    /**
     * Empty text leaves the current content untouched. TIM messages go through EmojiParser only;
     * other messages use RichTextUtils with inline images limited to 120 dp.
     */
    private void showRichText(String text) {
        if (TextUtils.isEmpty(text)) return;
        if (RongMessageHelper.isTimMessage(message)) {
            messageText.setText(EmojiParser.parse(text));
        } else {
            SpannableString spannableString = RichTextUtils.parse(context, text, new TextImageGetter(messageText, AppUtils.dp2px(120)), null);
            messageText.setText(spannableString);
        }

    }
}
