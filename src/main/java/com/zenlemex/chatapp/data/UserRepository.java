package com.zenlemex.chatapp.data;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.ApiClient;

/**
 * The user's calls to the backend for the Alipay sign-in. Each runs when subscribed; the caller picks the
 * schedulers.
 */
public class UserRepository {
    /**
     * Holds no state, so one shared instance serves all callers.
     */
    private static final UserRepository INSTANCE = new UserRepository();

    public static UserRepository getInstance() {
        return INSTANCE;
    }

    /** The signed Alipay auth request. */
    public static class AuthInfo {
        public String authInfo;
    }

    /** The backend's record of an auth code. */
    public static class AuthRecord {
        public String recordId;
    }

    /** A record's binding status: PENDING while the backend exchanges the code, then BOUND with its result. */
    public static class AuthStatus {
        /**
         * pollStatus repeats the status call while it reads PENDING.
         */
        public static final int PENDING = 0;
        public static final int BOUND = 1;
        public int status;
        public AuthBinding result;
    }

    public static class AuthBinding {
        public String authCode;
        public String userId;
    }

    public Observable<AuthInfo> getAuthInfo() {
        // Sent with no params.
        return ApiClient.post("/user/alipayAuthInfo", null, AuthInfo.class);
    }

    /**
     * The Alipay user id is sent under the key userId. Either value may be null when Alipay's
     * result lacked it.
     */
    public Observable<AuthRecord> authRecord(String authCode, String alipayUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("authCode", authCode);
        params.put("userId", alipayUserId);
        return ApiClient.post("/user/alipayAuth", params, AuthRecord.class);
    }

    public Observable<AuthStatus> authStatus(String recordId) {
        Map<String, Object> params = new HashMap<>();
        params.put("recordId", recordId);
        // One check per call. Callers poll it to wait for BOUND.
        return ApiClient.post("/user/alipayAuthStatus", params, AuthStatus.class);
    }
}
