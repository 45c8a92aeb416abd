/*
 * Styles rows for messages the local user sent, on top of the shared bind in OthersMessageHolder.
 * For V2TIM messages, the cached send state drives the progress spinner and the retry error icon.
 * The VIP type and member level come from the custom extra user, or else from a
 * "vipType,memberLevel" string in the user info extra. Together they choose the VIP badge and the
 * bubble. A member with a matching theme gets the theme's text colour and a nine-patch bubble
 * loaded asynchronously. Everyone else gets the default colour, the wide layout and a plain,
 * transparent or gift background. A tap on the error icon hands the bound message to the
 * ErrorIconClickListener.
 */
package com.gj.rong.itembinder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.image.DrawableCallback;
import com.gj.basemodule.image.ImageLoaderUtil;
import com.gj.basemodule.model.LocalBean;
import com.gj.rong.R;
import com.gj.rong.cache.MessageExtraCache;
import com.gj.rong.message.CustomAutoGreetMessage;
import com.gj.rong.message.CustomCallMessage;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.message.MessageExtra;
import com.gj.rong.message.MessageTypeChecks;
import com.gj.rong.model.CustomExtra;
import com.gj.rong.rongTim.TextMessage;
import com.gj.rong.theme.ThemeManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class MeMessageHolder extends OthersMessageHolder {

    private ImageView errorIcon;
    private ImageView vipLogo;
    private LinearLayout contentLayout;
    private TextView messageText;

    /**
     * errorIconClickListener may be null; the error icon click then does nothing.
     */
    public MeMessageHolder(View itemView, ErrorIconClickListener errorIconClickListener, OthersMessageHolder.MessageActionListener actionListener) {
        super(itemView, actionListener);
        errorIcon = itemView.findViewById(R.id.iv_error);
        vipLogo = itemView.findViewById(R.id.ivVipLogo);
        contentLayout = itemView.findViewById(R.id.group_content);
        messageText = itemView.findViewById(R.id.tv_message);

        errorIcon.setOnClickListener(v -> onErrorClick(errorIconClickListener, v));
    }

    private void onErrorClick(ErrorIconClickListener listener, View v) {
        if (listener != null) {
            // Drops rapid repeat taps, so a failed message is not handed to the listener twice in
            // quick succession.
            if (AppUtils.isFastClick()) {
                return;
            }

            listener.onErrorIconClick(message);
        }
    }

    @Override
    public void bind2(Object message, IMUserInfo userInfo, boolean enableUrlClick, List<V2TIMMessage> msgList) {
        super.bind2(message, userInfo, enableUrlClick, msgList);
        // Only V2TIMMessage items carry a cached send state; for other items this method does not
        // touch the progress and error icons.
        if (message instanceof V2TIMMessage) {
            MessageExtra messageExtra = MessageExtraCache.get((V2TIMMessage) message);
            // A message with no cached extra is switched on 0.
            switch (messageExtra != null ? messageExtra.getSendState() : 0) {
                case MessageExtra.STATE_SENDING://发送中
                    errorIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case MessageExtra.STATE_SENT://发送成功
                    errorIcon.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    break;
                case MessageExtra.STATE_FAILED://发送失败
                    errorIcon.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
                default:
                    progressBar.setVisibility(View.GONE);
                    errorIcon.setVisibility(View.GONE);
                    break;
            }

        }

        // vipType and memberLevel stay 0 when no extra info is found, which later hides both the badge
        // and the level bubble.
        int vipType = 0;// 1包月 2包季 3包年 4包月
        int memberLevel = 0;//会员等级
        // content is the converted message content prepared by the superclass bind2. Each custom
        // type keeps its user data in a typed extra; a missing extra or user leaves both values at
        // 0.
        if (content instanceof CustomerMessage) {
            CustomerMessage customerMessage = (CustomerMessage) content;
            if (customerMessage.getExtra() != null && customerMessage.getExtra().user != null) {
                vipType = customerMessage.getExtra().user.vipType;
                memberLevel = customerMessage.getExtra().user.memberLevel;
            }
        } else if (content instanceof CustomAutoGreetMessage) {
            CustomAutoGreetMessage customAutoGreetMessage = (CustomAutoGreetMessage) content;
            if (customAutoGreetMessage.getExtra() != null && customAutoGreetMessage.getExtra().user != null) {
                vipType = customAutoGreetMessage.getExtra().user.vipType;
                memberLevel = customAutoGreetMessage.getExtra().user.memberLevel;
            }
        } else if (content instanceof CustomCallMessage) {
            CustomCallMessage customCallMessage = (CustomCallMessage) content;
            if (customCallMessage.extra != null && customCallMessage.extra.user != null) {
                vipType = customCallMessage.extra.user.vipType;
                memberLevel = customCallMessage.extra.user.memberLevel;
            }
        } else {
            // For other content, the user info extra is read as "vipType,memberLevel"; for
            // example, "3,5" gives vipType 3 and memberLevel 5. A string with no comma, or with
            // parts that are not numbers, throws out of bind2.
            if (content != null && content.getUserInfo() != null && content.getUserInfo().getExtra() != null && !content.getUserInfo().getExtra().isEmpty()) {
                vipType = Integer.parseInt(content.getUserInfo().getExtra().split(",")[0]);
                memberLevel = Integer.parseInt(content.getUserInfo().getExtra().split(",")[1]);
            }
        }
        // In check mode the badge stays hidden, as the shared bind left it.
        if (!AppConfig.getInstance().isCheckMode()) {
            // Types 1 and 4 share the monthly icon. Any type outside 1 to 4, including 0, hides
            // the badge so that a recycled row does not keep an old one.
            if (vipType == 1 || vipType == 4) {
                vipLogo.setVisibility(View.VISIBLE);
                vipLogo.setImageResource(R.drawable.icon_vip_month);
            } else if (vipType == 2) {
                vipLogo.setVisibility(View.VISIBLE);
                vipLogo.setImageResource(R.drawable.icon_vip_season);
            } else if (vipType == 3) {
                vipLogo.setVisibility(View.VISIBLE);
                vipLogo.setImageResource(R.drawable.icon_vip_year);
            } else {//普通用户之类
                vipLogo.setVisibility(View.GONE);
            }
        }

        // memberLevel is 1-based while themes are indexed from 0, so level 3 reads theme index 2.
        // The lookup also runs for level 0, but the condition below excludes that case through
        // memberLevel > 0.
        LocalBean.MbListDTO item = ThemeManager.getTheme(memberLevel - 1);
        //会员等级信息，会员能显示，普通用户不能显示
        if (vipType != 0 && memberLevel > 0
                && ((content instanceof CustomerMessage && ((CustomerMessage) content).type != -2)
                || content instanceof TextMessage || content instanceof CustomCallMessage
                || content instanceof CustomAutoGreetMessage || MessageTypeChecks.hasAudio(message))
                && item != null && !MessageTypeChecks.isCustomNotif(content)) {
            // The level bubble image loads asynchronously; text colour is set at once below, while
            // the narrow layout and background are applied only when the image arrives as a
            // BitmapDrawable and the row still shows this message.
            ImageLoaderUtil.getInstance().loadDrawable(AppUtils.getContext(), item.rightImg9, Integer.MIN_VALUE, Integer.MIN_VALUE, new DrawableCallback() {

                @Override
                public void onDrawableLoaded(Drawable loadedImage) {
                    super.onDrawableLoaded(loadedImage);
                    // Compares against the holder's current message so that a late image for a
                    // recycled row, now bound to another message, is dropped.
                    if (loadedImage != null && MeMessageHolder.this.message == message) {
                        if (loadedImage instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) loadedImage).getBitmap();
                            applyNarrowBubbleLayout();
                            // NinePatchBuilder.create is passed a null chunk for the downloaded
                            // bitmap.
                            contentLayout.setBackgroundDrawable(NinePatchBuilder.create(AppUtils.getResources(), bitmap, null));
                        }
                    }
                }
            });
            // Color.parseColor throws IllegalArgumentException if the theme colour string is
            // malformed.
            messageText.setTextColor(Color.parseColor(item.color));
            voiceSpeaker.setColor(Color.parseColor(item.color));
        } else {//会员信息不显示，气泡用普通的
            messageText.setTextColor(AppUtils.getColor(R.color.rong_text_color_333333));

            voiceSpeaker.setColor(AppUtils.getColor(R.color.rong_text_color_333333));

            boolean transparentBg = false;
            // Resets any narrow layout left by an earlier themed bind of this recycled holder.
            applyWideBubbleLayout();

            if (content instanceof CustomAutoGreetMessage) {
                CustomExtra extra = ((CustomAutoGreetMessage) content).getExtra();
                if (extra != null && extra.user != null && !extra.user.isAuditPassed()) {
                    transparentBg = true;//透明
                }
            } else if (content instanceof CustomerMessage) {
                // Type -2 CustomerMessages get a transparent bubble, and they are also excluded
                // from the themed bubble above.
                if (((CustomerMessage) content).type == -2) {
                    transparentBg = true;//透明
                }
                CustomerMessage customerMessage = (CustomerMessage) content;
                //送出的礼物,给我自己留的气泡
                if (customerMessage.getExtra() != null && customerMessage.getExtra().user != null
                        && customerMessage.getExtra().user.consumptionType == 11 && customerMessage.getExtra().gift != null && (!TextUtils.isEmpty(customerMessage.getExtra().gift.name) || !TextUtils.isEmpty(customerMessage.getExtra().gift.imgPreview))) {
                    //礼物
                    contentLayout.setBackgroundDrawable(AppUtils.getResources().getDrawable(R.drawable.bg_talk_me_gift));
                    return;
                }
            }
            contentLayout.setBackgroundDrawable(getBubbleBackground(transparentBg));
        }
    }

    @Override
    protected Drawable getBubbleBackground(boolean isTransparent) {
        /*消息气泡*/
        return (isTransparent) ? new ColorDrawable(Color.TRANSPARENT) : AppUtils.getResources().getDrawable(R.drawable.bg_talk_me);
    }

    @Override
    protected void applyWideBubbleLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppUtils.dp2px(3), AppUtils.dp2px(7), 0);
        params.addRule(RelativeLayout.LEFT_OF, R.id.rlAvatar);

        contentLayout.setLayoutParams(params);
        contentLayout.setPadding(0, AppUtils.dp2px(3), 0, AppUtils.dp2px(3));
    }

    @Override
    protected void applyNarrowBubbleLayout() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, AppUtils.dp2px(1), AppUtils.dp2px(4), 0);
        params.addRule(RelativeLayout.LEFT_OF, R.id.rlAvatar);

        contentLayout.setLayoutParams(params);
        contentLayout.setPadding(AppUtils.dp2px(5), AppUtils.dp2px(3), AppUtils.dp2px(5), AppUtils.dp2px(3));
    }

    /**
     * Receives the bound message object when its failed-send icon is tapped.
     */
    public interface ErrorIconClickListener {
        void onErrorIconClick(Object message);
    }

}
