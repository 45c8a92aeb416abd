// Stand-in for Tencent IM (com.tencent.imsdk.v2): the IM's entry, with the login of one user at a time in
// this process. The user signature is not checked: there is no IM server to issue one.
package com.tencent.imsdk.v2;

import android.text.TextUtils;

public class V2TIMManager {
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    private String loginUser;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID)) {
            if (callback != null) callback.onError(ERR_INVALID_PARAMETERS, "userID is empty");
            return;
        }
        loginUser = userID;
        // This succeeds at once on the caller's thread, whereas Tencent IM answers later on the
        // main thread.
        if (callback != null) callback.onSuccess();
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        if (callback != null) callback.onSuccess();
    }

    /** The logged-in user's id, or null. */
    public String getLoginUser() {
        return loginUser;
    }
}
