// Stand-in for Tencent IM (com.tencent.imsdk.v2): an in-process IM that keeps each one-to-one
// conversation's messages as the server would. A message one user sends lands in the peer's history too;
// deleting removes it from the deleting user's history only; revoking marks it revoked for both. Callbacks
// run at once, on the calling thread.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class V2TIMMessageManager {
    public static final int ERR_MSG_NOT_FOUND = 6001;
    public static final int ERR_REVOKE_DENIED = 20016;
    /** The server accepts a revoke within two minutes of the send. */
    private static final long REVOKE_TIME_LIMIT_S = 2 * 60;

    private final Map<String, List<V2TIMMessage>> conversations = new HashMap<>();
    private long lastSeq;

    V2TIMMessageManager() {
    }

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;
        message.textElem = new V2TIMTextElem();
        message.textElem.setText(text);
        return message;
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, String extension) {
        V2TIMMessage message = new V2TIMMessage();
        message.elemType = V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM;
        // The extension is dropped here, whereas Tencent IM keeps it on the element.
        message.customElem = new V2TIMCustomElem();
        message.customElem.setData(data);
        message.customElem.setDescription(description);
        return message;
    }

    /**
     * Sends a message to the one-to-one conversation with receiver; groups are not kept here. Returns the
     * message id.
     */
    public synchronized String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                                           boolean onlineUserOnly, V2TIMOfflinePushInfo offlinePushInfo,
                                           V2TIMSendCallback<V2TIMMessage> callback) {
        // Priority, onlineUserOnly and the push info are ignored, and a groupID without a receiver
        // fails, whereas Tencent IM sends to that group.
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            fail(message, callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (message == null || TextUtils.isEmpty(receiver) || message.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_NONE) {
            fail(message, callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid message or receiver");
            return null;
        }
        List<V2TIMMessage> list = conversation(user, receiver);
        list.remove(message); // a resend goes to the end
        message.msgID = UUID.randomUUID().toString();
        message.sender = user;
        message.receiver = receiver;
        message.seq = ++lastSeq;
        message.timestamp = System.currentTimeMillis() / 1000;
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_SUCC;
        list.add(message);
        if (callback != null) {
            callback.onProgress(100);
            callback.onSuccess(message);
        }
        return message.msgID;
    }

    private static void fail(V2TIMMessage message, V2TIMSendCallback<V2TIMMessage> callback, int code, String desc) {
        if (message != null) message.status = V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL;
        if (callback != null) callback.onError(code, desc);
    }

    /**
     * The logged-in user's history with userID, newest first: count messages older than lastMsg (the
     * newest when lastMsg is null); an empty list past the oldest.
     */
    public synchronized void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg,
                                                      V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (TextUtils.isEmpty(userID) || count <= 0) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "invalid userID or count");
            return;
        }
        List<V2TIMMessage> all = conversation(user, userID);
        List<V2TIMMessage> page = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
            V2TIMMessage message = all.get(i);
            if ((lastMsg == null || message.seq < lastMsg.seq) && !message.deletedBy.contains(user)) {
                page.add(message);
            }
        }
        callback.onSuccess(page);
    }

    /** Deletes the messages from the logged-in user's history; the peer keeps them. */
    public synchronized void deleteMessages(List<V2TIMMessage> messages, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        for (V2TIMMessage message : messages) {
            if (message.msgID == null || !user.equals(message.sender) && !user.equals(message.receiver)) {
                callback.onError(ERR_MSG_NOT_FOUND, "message not found");
                return;
            }
        }
        for (V2TIMMessage message : messages) {
            message.deletedBy.add(user);
        }
        callback.onSuccess();
    }

    /** Revokes one of the logged-in user's own messages, within two minutes of its send. */
    public synchronized void revokeMessage(V2TIMMessage message, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (message == null || message.msgID == null || !user.equals(message.sender)) {
            callback.onError(ERR_REVOKE_DENIED, "only a sent message of one's own can be revoked");
            return;
        }
        if (System.currentTimeMillis() / 1000 - message.timestamp > REVOKE_TIME_LIMIT_S) {
            callback.onError(ERR_REVOKE_DENIED, "revoke time limit exceeded");
            return;
        }
        message.status = V2TIMMessage.V2TIM_MSG_STATUS_LOCAL_REVOKED;
        callback.onSuccess();
    }

    private List<V2TIMMessage> conversation(String a, String b) {
        String key = a.compareTo(b) < 0 ? a + "\n" + b : b + "\n" + a;
        List<V2TIMMessage> list = conversations.get(key);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(key, list);
        }
        return list;
    }
}
