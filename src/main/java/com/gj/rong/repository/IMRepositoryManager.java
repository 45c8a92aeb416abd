/*
 * Searches one-to-one chat history for the message whose CustomerMessage extra user tag equals a
 * given value. A request for one page is made through the IM SDK, and each page is scanned from
 * its last element to its first. If no match is found, the last element of the page anchors the
 * request for the next page. The search ends with the matching message, or with null on an SDK
 * error or an empty page. There is no limit on the number of pages requested.
 */
package com.gj.rong.repository;

import com.gj.rong.message.CustomerMessage;
import com.gj.rong.rongTim.MessageContent;
import com.gj.rong.utils.RongMessageHelper;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

public class IMRepositoryManager {

    private static final String TAG = "IMRepositoryManager";

    /**
     * Eagerly created singleton; the private constructor allows only this instance.
     */
    private static final IMRepositoryManager INSTANCE = new IMRepositoryManager();

    private IMRepositoryManager() {
    }

    public static IMRepositoryManager getInstance() {
        return INSTANCE;
    }

    private static void deliverResult(ResultCallback callback, Object result) {
        callback.onResult(result);
    }

    public interface ResultCallback {
        void onResult(Object result);
    }

    //在单聊历史消息中查找与 fromTargetToMe 匹配的消息
    public void fetchHistory(final String conversationId, final String fromTargetToMe, int count, ResultCallback callback) {
        // The caller's callback receives exactly one onResult call: the match or null. It is
        // called directly, so it must be non-null.
        fetchPage(conversationId, count, null, fromTargetToMe, (result) -> deliverResult(callback, result));
    }

    private void fetchPage(final String conversationId, final int count, final V2TIMMessage lastMsg, final String fromTargetToMe, ResultCallback callback) {
        // count is the page size of each request. A null lastMsg requests the first page.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(conversationId, count, lastMsg,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onError(int code, String desc) {
                        // Any SDK error ends the whole search with null.
                        callback.onResult(null);
                    }

                    @Override
                    public void onSuccess(List<V2TIMMessage> result) {
                        onHistoryLoaded(result);
                    }

                    public void onHistoryLoaded(List<V2TIMMessage> list) {
                        // A true result means the callback has already received a result: the
                        // match, or null for an empty page.
                        if (findMatchingMessage(list, callback, fromTargetToMe))
                            return;

                        // The last element anchors the next request, which repeats the search
                        // recursively until a match, an empty page or an error ends it.
                        V2TIMMessage lastMsg = list.get(list.size() - 1);
                        //继续分页请求
                        fetchPage(conversationId, count, lastMsg, fromTargetToMe, callback);
                    }
                });
    }

    //筛选出我需要关注的消息。
    private <T> boolean findMatchingMessage(List<T> messages, ResultCallback callback, final String fromTargetToMe) {
        // A null or empty page means history is exhausted, so the search ends with null.
        if (messages == null || messages.size() == 0) {
            callback.onResult(null);
            return true;
        }

        //从后往前遍历History消息查找，直到找到对应的消息
        for (int i = messages.size() - 1; i >= 0; i--) {
            Object message = messages.get(i);
            MessageContent content = RongMessageHelper.toMessageContent(message);
            // Only CustomerMessage content can match; every other type is skipped.
            if (content instanceof CustomerMessage) {
                CustomerMessage customerMessage = (CustomerMessage) content;
                //通过拓展字段匹配
                if (customerMessage.getExtra() != null && customerMessage.getExtra().user != null
                        && fromTargetToMe.equals(customerMessage.getExtra().user.tag)) {
                    if (callback != null) {
                        callback.onResult(messages.get(i));
                        return true;
                    }
                }
            }
        }

        // No match on this page; the caller requests the next page.
        return false;
    }

}
