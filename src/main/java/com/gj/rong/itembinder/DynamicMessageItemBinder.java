/*
 * Binds dynamic-post messages into RecyclerView rows. The binder keeps a message list and user
 * info that are set from outside, and it hands both to the holder on every bind. The holder
 * converts the item to a CustomDynamicMessage and fills the content, date and title. It shows a
 * time header only when the gap from the previous list item calls for one, and it loads either a
 * video cover or the source image. Tapping a row opens the dynamic page built from the stored
 * user's uid and nickname, unless the tap comes too soon after the last one.
 */
package com.gj.rong.itembinder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.basemodule.image.ImageLoaderUtil;
import com.gj.basemodule.ui.widget.CornerImageView;
import com.gj.basemodule.utils.DateUtils;
import com.gj.rong.R;
import com.gj.rong.bean.DynamicJumpBean;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.utils.DynamicJumpHelper;
import com.gj.rong.utils.MessageTimeUtils;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import tv.zenlemex.core.util.AppUtils;

public class DynamicMessageItemBinder extends ItemViewBinder {

    /**
     * Shared by every holder this binder binds. The row click reads its uid and nickname, so
     * setUserInfo must run before rows can be tapped.
     */
    private IMUserInfo userInfo;
    /**
     * Must be the same list, in the same order, that the adapter shows, because showTime indexes
     * it by adapter position to find the previous item.
     */
    private List<Object> messages;

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item) {
        bindHolder((DynamicMessageItemBinder.DynamicMessageHolder) viewHolder, item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected DynamicMessageItemBinder.DynamicMessageHolder createHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new DynamicMessageItemBinder.DynamicMessageHolder(inflater.inflate(R.layout.item_rong_dynamic_message, parent, false));
    }

    protected void bindHolder(@NonNull DynamicMessageItemBinder.DynamicMessageHolder holder, @NonNull Object message) {
        // Both branches set visibility because holders are recycled: a row hidden in check mode
        // must be made visible again when it is reused.
        if (AppConfig.getInstance().isCheckMode()) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // The holder needs the list and user info before bind, since bind calls showTime, which
        // reads the list.
        holder.setMessages(messages);
        holder.setUserInfo(userInfo);
        holder.bind(message);
    }

    public void setMessages(List<Object> messages) {
        this.messages = messages;
    }

    public void setUserInfo(IMUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    static class DynamicMessageHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;
        TextView dateView;
        TextView timeView;
        CornerImageView avatarView;
        ImageView videoIcon;

        /**
         * 1000 * 60 * 3 = 180000 ms, a three-minute gap.
         */
        private static final int TIME_GAP_MS = 1000 * 60 * 3;
        Object message;
        private IMUserInfo userInfo;
        private List<Object> messages;

        public DynamicMessageHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvTitle);
            contentView = itemView.findViewById(R.id.tvContent);
            dateView = itemView.findViewById(R.id.tvDate);
            timeView = itemView.findViewById(R.id.tvTime);
            videoIcon = itemView.findViewById(R.id.ivVideo);
            avatarView = itemView.findViewById(R.id.civAvatar);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {
            // isFastClick debounces taps, so a quick second tap does not start a second jump.
            if (!AppUtils.isFastClick()) {
               DynamicJumpBean dynamicJumpBean = DynamicJumpBean.create(userInfo.uid, userInfo.nickname);
               DynamicJumpHelper.getInstance().jump(dynamicJumpBean);
            }
        }

        public void setMessages(List<Object> messages) {
            this.messages = messages;
        }

        public void bind(Object message) {
            this.message = message;

            // This binder must only receive items whose content is a CustomDynamicMessage; any
            // other content fails this cast with a ClassCastException.
            CustomDynamicMessage customMessage = (CustomDynamicMessage) RongMessageHelper.toMessageContent(message);
            if (TextUtils.isEmpty(customMessage.getExtra().content)) {
                contentView.setText(R.string.dynamic_other_no_content);
            } else {
                contentView.setText(customMessage.getExtra().content);
            }

            // createTime is in seconds. Because 1000L is a long literal, the product is computed
            // as a long; for example, 90 becomes 90000 ms before formatting.
            dateView.setText(DateUtils.format(customMessage.getExtra().createTime * 1000L, "MM-dd HH:mm"));

            titleView.setText(R.string.dynamic_other_new);

            showTime(message);

            //视频动态显示封面，其它显示原图
            if (customMessage.getExtra().dynamicType == 2) {
                videoIcon.setVisibility(View.VISIBLE);
                if (customMessage.getExtra().video != null && !TextUtils.isEmpty(customMessage.getExtra().video.coverUrl)) {
                    ImageLoaderUtil.getInstance().loadImage(avatarView.getContext(), avatarView, customMessage.getExtra().video.coverUrl,
                            R.drawable.bg_head_default, R.drawable.bg_head_default);
                }

            } else {
                videoIcon.setVisibility(View.GONE);
                ImageLoaderUtil.getInstance().loadImage(avatarView.getContext(), avatarView, customMessage.getExtra().sourceImg,
                        R.drawable.bg_head_default, R.drawable.bg_head_default);
            }
        }

        public void setUserInfo(IMUserInfo userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * The first row always shows its time. Later rows show it only when
         * MessageTimeUtils.shouldShowTime accepts the gap to the previous item. Items that are not
         * V2TIMMessage count as time 0. Any exception hides the time: for example, a null list, or
         * an unattached holder whose position is -1 and so reads index -2.
         */
        private void showTime(Object message) {
            try {
                Object preMessage = getAdapterPosition() == 0 ? null : messages.get(getAdapterPosition() - 1);
                // getTimestamp is in seconds and is scaled to milliseconds, so 120 becomes 120000.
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

}
