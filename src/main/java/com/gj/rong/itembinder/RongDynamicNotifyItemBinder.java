/*
 * Binds comment and reply notifications about dynamic posts into RecyclerView rows. The binder
 * takes a ReplyClickListener when it is built; a message list and user info are set later and
 * passed to each holder on bind. The holder skips items whose content is not a
 * CustomDynamicNotifyMessage. It loads the user avatar and shows a time header by comparing
 * against the previous item. It then builds one spannable line: anchor name, action word,
 * emoji-parsed comment text and a reply-detail link. The name and the link are clickable spans
 * that call the listener, and LinkMovementMethod makes those spans respond to taps.
 */
package com.gj.rong.itembinder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.R;
import com.gj.rong.emoji.EmojiParser;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.MessageTimeUtils;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.image.ImageManager;
import tv.zenlemex.core.util.AppUtils;

public class RongDynamicNotifyItemBinder extends ItemViewBinder {

    private List<Object> messages;
    private IMUserInfo userInfo;
    /**
     * Passed to every holder. The spans call it without a null check, so it must be non-null for
     * taps to work.
     */
    private ReplyClickListener listener;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        bindHolder((DynamicNotifyMessageHolder) viewHolder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    public RongDynamicNotifyItemBinder(ReplyClickListener listener) {
        this.listener = listener;
    }

    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    @NonNull
    protected RongDynamicNotifyItemBinder.DynamicNotifyMessageHolder createHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RongDynamicNotifyItemBinder.DynamicNotifyMessageHolder(inflater.inflate(
                R.layout.rong_item_dynamic_notify, parent, false), listener);
    }

    protected void bindHolder(@NonNull DynamicNotifyMessageHolder holder, @NonNull Object message) {
        holder.setMessages(messages);
        // bind dereferences userInfo.avatar, so setUserInfo must have run before any row is bound.
        holder.bind(message, userInfo);
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public interface ReplyClickListener {
        void onNicknameClick(String anchorId);
        void onReplyDetailClick(long commentId, long shadowCommentId, String anchorName);
    }

    public static class DynamicNotifyMessageHolder extends RecyclerView.ViewHolder {

        private ReplyClickListener listener;

        private TextView contentView;
        private TextView timeView;

        private static final int TIME_GAP_MS = 1000 * 60 * 3;
        protected Object message;
        private ImageView avatarView;
        private List<Object> messages;

        public DynamicNotifyMessageHolder(@NonNull View itemView, ReplyClickListener listener) {
            super(itemView);
            this.listener = listener;
            avatarView = itemView.findViewById(R.id.iv_avatar);
            contentView = itemView.findViewById(R.id.tv_message);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        public void bind(Object message, IMUserInfo userInfo) {
            this.message = message;
            MessageContent content = RongMessageHelper.toMessageContent(message);
            // Content of any other type returns here, before any view is touched.
            if (!(content instanceof CustomDynamicNotifyMessage)) {
                return;
            }

            CustomDynamicNotifyMessage notifyMessage = (CustomDynamicNotifyMessage) content;

            // An empty avatar URL sets the default image directly, without an image request.
            if (TextUtils.isEmpty(userInfo.avatar)) {
                avatarView.setImageResource(R.drawable.im_avatar_default);
            } else {
                ImageManager.getInstance().imageOption().error(R.drawable.im_avatar_default)
                        .placeholder(R.drawable.im_avatar_default)
                        .load(userInfo.avatar)
                        .into(avatarView.getContext(), avatarView);
            }
            showTime(message);

            // These values are captured as effectively final locals for the click spans. For every
            // item this binder renders, the extra and its comment must be present.
            long commentId = notifyMessage.getExtra().comment.commentId;
            String anchorId = notifyMessage.getExtra().comment.anchorId;
            String anchorName = notifyMessage.getExtra().comment.anchorName;
            String replyType;
            String commentContent = notifyMessage.getExtra().comment.content;
            String replyDetail;

            // notifyType 1 selects the comment wording; any other value selects the reply wording.
            if (notifyMessage.getExtra().notifyType == 1) {
                replyType = AppUtils.getString(R.string.dynamic_other_comment);
            } else {
                replyType = AppUtils.getString(R.string.dynamic_other_reply);
            }

            replyDetail = AppUtils.getString(R.string.dynamic_other_reply_detail);

            SpannableStringBuilder text = new SpannableStringBuilder();
            SpannableString spanAnchorName = new SpannableString(anchorName);
            // The colour span sets the colour when the text is laid out. NicknameSpan also applies
            // the same colour and removes the default link underline.
            spanAnchorName.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.dynamic_nickname)), 0, anchorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanAnchorName.setSpan(new NicknameSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    listener.onNicknameClick(anchorId);
                }
            }, 0, anchorName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString spanItemType = new SpannableString(replyType);
            spanItemType.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.a_bg_color_333333)), 0, replyType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString spanContent = EmojiParser.parse(commentContent);
            // The colour span covers commentContent.length(); this assumes EmojiParser keeps the text
            // length unchanged.
            spanContent.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.a_bg_color_333333)), 0, commentContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString spanReplyDetail = new SpannableString(replyDetail);
            spanReplyDetail.setSpan(new ForegroundColorSpan(AppUtils.getColor(R.color.dynamic_nickname)), 0, replyDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanReplyDetail.setSpan(new NicknameSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // shadowCommentId is read from the message when the link is tapped, not when
                    // the row is bound.
                    listener.onReplyDetailClick(commentId, notifyMessage.getExtra().comment.shadowCommentId, anchorName);
                }
            }, 0, replyDetail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The pieces are appended in a fixed order with nothing added between them, so any
            // spacing must come from the strings themselves.
            text.append(spanAnchorName);
            text.append(spanItemType);
            text.append(spanContent);
            text.append(spanReplyDetail);

            contentView.setText(text);
            // Without LinkMovementMethod, the TextView does not route taps to the ClickableSpans.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        public void setMessages(List<Object> messages) {
            this.messages = messages;
        }

        /**
         * Follows the same rules as the time header in the dynamic message rows: the first row
         * always shows its time, and later rows show it only past the gap that MessageTimeUtils
         * accepts. Any exception hides it, including a null list or an unattached position of -1.
         */
        private void showTime(Object message) {
            try {
                Object preMessage = getAdapterPosition() == 0 ? null : messages.get(getAdapterPosition() - 1);
                long time = message instanceof V2TIMMessage ? ((V2TIMMessage) message).getTimestamp() * 1000 : 0;
                long timePreMessage = 0;
                if (preMessage != null) {
                    timePreMessage = preMessage instanceof V2TIMMessage ? ((V2TIMMessage) preMessage).getTimestamp() * 1000 : 0;
                }

                if (preMessage != null) {
                    if (MessageTimeUtils.shouldShowTime(time, timePreMessage, TIME_GAP_MS)) {
                        timeView.setVisibility(View.VISIBLE);
                        timeView.setText(MessageTimeUtils.formatTime(time, AppUtils.getContext()));
                    } else {
                        timeView.setVisibility(View.GONE);
                    }
                } else {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(MessageTimeUtils.formatTime(time, AppUtils.getContext()));
                }
            } catch (Exception e) {
                timeView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Replaces the default link styling with a fixed colour and no underline; subclasses only
     * supply onClick.
     */
    public static abstract class NicknameSpan extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(AppUtils.getColor(R.color.dynamic_nickname));
            ds.setUnderlineText(false);
        }
    }
}
