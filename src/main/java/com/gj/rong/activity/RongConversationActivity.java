/*
 * Runs a one-to-one chat page. onCreate resolves the peer, wires the send button and a
 * MultiTypeAdapter over one shared messages list, then pages in the history and sends any opening
 * content. History pages are put in front, oldest first, while new and resent messages are added
 * at the end, so the list stays oldest to newest. Send state lives in MessageExtraCache and
 * revokes in revokedHere; the row binders read both back, and every change is followed by
 * notifyDataSetChanged. Long-press, retry, revoke-text and nickname taps come back from the row
 * holders through the interfaces this page implements.
 */
package com.gj.rong.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gj.basemodule.db.AppDatabase;
import com.gj.basemodule.db.model.IMUserInfo;
import com.gj.rong.R;
import com.gj.rong.bean.ActionBean;
import com.gj.rong.cache.MessageExtraCache;
import com.gj.rong.itembinder.DynamicMessageItemBinder;
import com.gj.rong.itembinder.MeMessageHolder;
import com.gj.rong.itembinder.OthersMessageHolder;
import com.gj.rong.itembinder.RongDynamicNotifyItemBinder;
import com.gj.rong.message.CustomDynamicMessage;
import com.gj.rong.message.CustomDynamicNotifyMessage;
import com.gj.rong.message.MessageExtra;
import com.gj.rong.message.voice.VoicePlayer;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.ActionDispatcher;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSendCallback;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.util.AppUtils;

/**
 * The one-to-one conversation page: the conversation with the user uid from the IM, newest last, own
 * messages in {@link MeMessageHolder}, the peer's in {@link OthersMessageHolder}, dynamics in their binders; an
 * input to send text. A given content is sent on opening. The other arguments, which this page does not read, travel as
 * extras (EXTRA_FLAG1, EXTRA_FLAG2, EXTRA_INT, EXTRA_STRING, EXTRA_FLAG3, EXTRA_STRING2, EXTRA_INT2).
 */
public class RongConversationActivity extends FragmentActivity implements OthersMessageHolder.MessageActionListener,
        MeMessageHolder.ErrorIconClickListener, RongDynamicNotifyItemBinder.ReplyClickListener {
    /**
     * ARouter path of the peer profile page opened by onNicknameClick.
     */
    private static final String PROFILE_ROUTE = "/chat/OtherInfoActivity";
    /**
     * How many messages each history request asks the IM for.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Intent extra keys; the page reads only uid, title, avatar and content itself.
     */
    public static final String EXTRA_UID = "uid";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_FLAG1 = "flag1";
    public static final String EXTRA_FLAG2 = "flag2";
    public static final String EXTRA_INT = "int1";
    public static final String EXTRA_STRING = "string1";
    public static final String EXTRA_FLAG3 = "flag3";
    public static final String EXTRA_STRING2 = "string2";
    public static final String EXTRA_INT2 = "int2";

    /**
     * Opens the page without an opening message, so nothing is sent on arrival.
     */
    public static void start(Context context, String uid, String nickname, String headPic, boolean b1, boolean b2, int i, String s) {
        context.startActivity(intent(context, uid, nickname, headPic, b1, b2, i, s));
    }

    /**
     * Like start, but also carries content, which onCreate sends as soon as the page opens, plus
     * the three further extras.
     */
    public static void startConversation(Activity activity, String uid, String title, String avatar, boolean b1, boolean b2,
                                         int i, String s, String content, boolean b3, String s2, int i2) {
        activity.startActivity(intent(activity, uid, title, avatar, b1, b2, i, s)
                .putExtra(EXTRA_CONTENT, content).putExtra(EXTRA_FLAG3, b3).putExtra(EXTRA_STRING2, s2).putExtra(EXTRA_INT2, i2));
    }

    private static Intent intent(Context context, String uid, String title, String avatar, boolean b1, boolean b2, int i, String s) {
        Intent intent = new Intent(context, RongConversationActivity.class)
                .putExtra(EXTRA_UID, uid).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_AVATAR, avatar)
                .putExtra(EXTRA_FLAG1, b1).putExtra(EXTRA_FLAG2, b2).putExtra(EXTRA_INT, i).putExtra(EXTRA_STRING, s);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * The one list behind the adapter, the dynamic binders and every bubble holder; all of them
     * get this same instance, so adding or removing here is what they all see.
     */
    private final List<Object> messages = new ArrayList<>();
    /** Own messages revoked here, whose text can still be taken back into the input. */
    private final List<V2TIMMessage> revokedHere = new ArrayList<>();
    /**
     * The adapter wraps the messages list by reference, which is why the code changes the list
     * first and then calls notifyDataSetChanged.
     */
    private final MultiTypeAdapter adapter = new MultiTypeAdapter(messages);
    private IMUserInfo peer;
    private RecyclerView list;
    private EditText input;
    /** Binds the rows again when a voice loads, plays or stops; posted, as a row's bind may stop a voice. */
    private final Runnable voiceStateListener = () -> list.post(adapter::notifyDataSetChanged);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_conversation);
        Intent intent = getIntent();
        String uid = intent.getStringExtra(EXTRA_UID);
        peer = AppDatabase.getAppDataBase().imUserInfoDao().getUserInfo(uid);
        if (peer == null) {
            peer = new IMUserInfo();
            peer.uid = uid;
            peer.userId = uid;
            peer.nickname = intent.getStringExtra(EXTRA_TITLE);
            peer.avatar = intent.getStringExtra(EXTRA_AVATAR);
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(intent.getStringExtra(EXTRA_TITLE));
        input = findViewById(R.id.etInput);
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            // Blank or whitespace-only input sends nothing; the input is cleared before sending,
            // so a slow or failing send does not leave the text in the box.
            String text = input.getText().toString().trim();
            if (!text.isEmpty()) {
                input.setText("");
                sendText(text);
            }
        });

        DynamicMessageItemBinder dynamicBinder = new DynamicMessageItemBinder();
        dynamicBinder.setMessages(messages);
        dynamicBinder.setUserInfo(peer);
        RongDynamicNotifyItemBinder notifyBinder = new RongDynamicNotifyItemBinder(this);
        notifyBinder.setMessages(messages);
        notifyBinder.setUserInfo(peer);
        // The order of the binders here fixes the indexes the linker returns: 0 is the peer's
        // bubble, 1 an own bubble, 2 a dynamic, 3 a dynamic notice. Reordering them without
        // changing the linker puts messages on the wrong binder.
        adapter.register(V2TIMMessage.class).to(new BubbleBinder(false), new BubbleBinder(true), dynamicBinder, notifyBinder)
                .withLinker((position, message) -> {
                    MessageContent content = RongMessageHelper.toMessageContent(message);
                    if (content instanceof CustomDynamicMessage) return 2;
                    if (content instanceof CustomDynamicNotifyMessage) return 3;
                    // a message sent from here is own even before the IM accepts it
                    return RongMessageHelper.isSelf(message) || MessageExtraCache.get((V2TIMMessage) message) != null ? 1 : 0;
                });
        list = findViewById(R.id.rvMessages);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // Paired with the removal in onDestroy; without it the player would keep calling into a
        // destroyed page.
        VoicePlayer.getInstance().addStateListener(voiceStateListener);

        // Starting from null asks for the newest page first. Pages go in at the front, so content
        // sent just below stays at the end even though history arrives later.
        loadHistory(uid, null);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            sendText(content);
        }
    }

    @Override
    protected void onDestroy() {
        VoicePlayer.getInstance().removeStateListener(voiceStateListener);
        super.onDestroy();
    }

    /** Pages through the conversation, newest first, and lists it newest last. */
    private void loadHistory(String uid, V2TIMMessage last) {
        // Asks the IM for up to PAGE_SIZE messages older than last, or the newest ones when last
        // is null.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(uid, PAGE_SIZE, last, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> page) {
                // An empty page ends the paging; there is no other stop.
                if (page.isEmpty()) {
                    return;
                }
                List<V2TIMMessage> older = new ArrayList<>(page);
                // Pages come newest first. For example, a page [m50 … m1] is turned into [m1 …
                // m50] and put in front of what is already listed, so the whole list reads oldest
                // to newest.
                Collections.reverse(older);
                messages.addAll(0, older);
                adapter.notifyDataSetChanged();
                list.scrollToPosition(messages.size() - 1);
                // Asks again from the oldest message of this page, so the whole conversation is
                // loaded page by page until a page comes back empty.
                loadHistory(uid, page.get(page.size() - 1));
            }

            @Override
            public void onError(int code, String desc) {
                // An error shows the IM's message and stops the paging, leaving whatever pages
                // have already arrived.
                AppUtils.showToast(desc);
            }
        });
    }

    private void sendText(String text) {
        // The new message is listed before it is sent, so it shows at once in the sending state.
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        messages.add(message);
        send(message);
        list.scrollToPosition(messages.size() - 1);
    }

    /** Sends (or resends) a message, its send state in MessageExtraCache for the bubble. */
    private void send(V2TIMMessage message) {
        // The cache is keyed by the very message object in the list. Putting an entry before
        // sending also makes the linker treat the message as own before the IM marks it as sent by
        // self.
        MessageExtraCache.put(message, new MessageExtra(MessageExtra.STATE_SENDING));
        adapter.notifyDataSetChanged();
        V2TIMManager.getMessageManager().sendMessage(message, peer.uid, null, 0, false, null, new V2TIMSendCallback<V2TIMMessage>() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(V2TIMMessage sent) {
                // The state is stored under the local message object, not under the sent object
                // the callback returns, because the list and the linker look up the local one.
                MessageExtraCache.put(message, new MessageExtra(MessageExtra.STATE_SENT));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String desc) {
                MessageExtraCache.put(message, new MessageExtra(MessageExtra.STATE_FAILED));
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onErrorIconClick(Object message) {
        if (message instanceof V2TIMMessage) {
            // A failed message is taken out and added again at the end, so the resent message
            // appears as the newest before it is sent once more.
            messages.remove(message);
            messages.add(message);
            send((V2TIMMessage) message);
        }
    }

    @Override
    public void onMessageLongClick(View contentGroup, List<String> menus, Object message, String messageStr, boolean isMine) {
        // With no menu entries no dialog is shown.
        if (menus.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this).setItems(menus.toArray(new String[0]), (dialog, which) -> {
            String item = menus.get(which);
            // The chosen entry is matched by its displayed text against the string resources, so
            // the holder's menu texts must be exactly these strings.
            if (item.equals(getString(R.string.im_copy))) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, messageStr));
                AppUtils.showToast(R.string.im_copied);
            } else if (item.equals(getString(R.string.im_delete))) {
                // The row is removed from the list only after the IM confirms the delete; on
                // failure it stays and a toast shows the error.
                V2TIMManager.getMessageManager().deleteMessages(Collections.singletonList((V2TIMMessage) message), new Callback(() -> {
                    messages.remove(message);
                    adapter.notifyDataSetChanged();
                }));
            } else if (item.equals(getString(R.string.im_revoke))) {
                V2TIMManager.getMessageManager().revokeMessage((V2TIMMessage) message, new Callback(() -> {
                    // A revoked message stays in the list; adding it to revokedHere lets the
                    // bubble show it as revoked and offer its text back through onRevokeClick.
                    revokedHere.add((V2TIMMessage) message);
                    adapter.notifyDataSetChanged();
                }));
            }
        }).show();
    }

    @Override
    public void onRevokeClick(String text) {
        // The revoked text replaces whatever is in the input, and the cursor moves to its end.
        input.setText(text);
        input.setSelection(input.length());
    }

    @Override
    public void onNicknameClick(String anchorId) {
        ARouter.getInstance().build(PROFILE_ROUTE).withString("USER_ID", anchorId).navigation();
    }

    @Override
    public void onReplyDetailClick(long commentId, long shadowCommentId, String anchorName) {
        // Hands the comment on as a "dynamicComment" action, with the anchor name as param and the
        // comment id, as a string, as targetId.
        ActionDispatcher.getInstance().dispatch(new ActionBean("dynamicComment", anchorName, String.valueOf(commentId), false));
    }

    /**
     * Adapts a Runnable to the IM's plain callback: it runs on success, and on error the IM's
     * description is shown as a toast.
     */
    private static class Callback implements V2TIMCallback {
        private final Runnable onSuccess;

        Callback(Runnable onSuccess) {
            this.onSuccess = onSuccess;
        }

        @Override
        public void onSuccess() {
            onSuccess.run();
        }

        @Override
        public void onError(int code, String desc) {
            AppUtils.showToast(desc);
        }
    }

    /** A bubble row: own messages in MeMessageHolder, the peer's in OthersMessageHolder. */
    private class BubbleBinder extends ItemViewBinder<V2TIMMessage, OthersMessageHolder> {
        /**
         * Picks the layout and holder class; binding is the same for both.
         */
        private final boolean mine;

        BubbleBinder(boolean mine) {
            this.mine = mine;
        }

        @NonNull
        @Override
        protected OthersMessageHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            // Returning MeMessageHolder where an OthersMessageHolder is expected compiles only
            // because the former is a subtype, so both rows share this binder's type.
            RongConversationActivity page = RongConversationActivity.this;
            if (mine) {
                return new MeMessageHolder(inflater.inflate(R.layout.rong_item_message_me, parent, false), page, page);
            }
            return new OthersMessageHolder(inflater.inflate(R.layout.rong_item_message_others, parent, false), page);
        }

        @Override
        protected void onBindViewHolder(@NonNull OthersMessageHolder holder, @NonNull V2TIMMessage message) {
            // Every bind hands over the shared list and revokedHere, so the holder always sees the
            // current messages and revokes.
            holder.setMessages(messages);
            holder.bind2(message, peer, true, revokedHere);
        }
    }
}
