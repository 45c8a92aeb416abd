/*
 * Part of the backend STAND-IN (see BackendServer): the user's Alipay binding, location and push
 * registration id, in memory. Every endpoint needs a logged-in caller (40001).
 *
 * /user/alipayAuthInfo                  -> {authInfo}: a signed Alipay auth request (app_id, target_id,
 *                                          scope, sign) for the caller; ALIPAY_APP_ID is a setting.
 * /user/alipayAuth    authCode, userId  -> {recordId}: records the auth code Alipay gave for the Alipay user;
 *                                          empty code 10003, a code already recorded 10004.
 * /user/alipayAuthStatus  recordId      -> {status, result}: status 0 while the code is being exchanged (the
 *                                          first query), then 1 with result {authCode, userId}: the caller is
 *                                          bound to that Alipay user. An Alipay user bound to another user
 *                                          10005; unknown record 10006.
 * /user/location      lng, lat          -> {}: the caller's last location.
 * /user/registrationId  regId           -> {}: the caller's push registration id; empty 10003.
 */
package com.zenlemex.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class UserRoutes {
    public static String ALIPAY_APP_ID = System.getProperty("alipay.appid", "2021000000000000");

    private static class AuthRecord {
        String uid, authCode, alipayUserId;
        int queries;
    }

    private final String secret = UUID.randomUUID().toString();
    private final Map<String, AuthRecord> records = new HashMap<>();
    /** Alipay user id to the app user bound to it. */
    public final Map<String, String> alipayBindings = new HashMap<>();
    /** uid to {lng, lat}. */
    public final Map<String, double[]> locations = new HashMap<>();
    public final Map<String, String> registrationIds = new HashMap<>();

    UserRoutes(BackendServer server) {
        server.route("/user/alipayAuthInfo", this::authInfo);
        server.route("/user/alipayAuth", this::authRecord);
        server.route("/user/alipayAuthStatus", this::authStatus);
        server.route("/user/location", this::location);
        server.route("/user/registrationId", this::registrationId);
    }

    private Object authInfo(BackendServer.Call call) {
        call.caller();
        String request = "app_id=" + ALIPAY_APP_ID + "&target_id=" + UUID.randomUUID().toString().replace("-", "")
                + "&scope=auth_user";
        // Alipay signs auth requests with RSA2 and a sign_type field; here sign is a SHA-256 hex
        // of the request plus a per-server secret.
        return map("authInfo", request + "&sign=" + sha256(request + secret));
    }

    private Object authRecord(BackendServer.Call call) {
        String uid = call.caller().uid;
        String code = call.param("authCode");
        if (code.isEmpty()) {
            throw new BackendServer.Fail(10003, "授权码无效");
        }
        for (AuthRecord r : records.values()) {
            if (r.authCode.equals(code)) {
                throw new BackendServer.Fail(10004, "授权码已使用");
            }
        }
        AuthRecord r = new AuthRecord();
        r.uid = uid;
        r.authCode = code;
        r.alipayUserId = call.param("userId");
        String id = String.valueOf(records.size() + 1);
        records.put(id, r);
        return map("recordId", id);
    }

    private Object authStatus(BackendServer.Call call) {
        String uid = call.caller().uid;
        AuthRecord r = records.get(call.param("recordId"));
        if (r == null || !r.uid.equals(uid)) {
            throw new BackendServer.Fail(10006, "授权记录不存在");
        }
        if (r.queries++ == 0) {
            return map("status", 0);
        }
        String bound = alipayBindings.get(r.alipayUserId);
        if (bound != null && !bound.equals(uid)) {
            throw new BackendServer.Fail(10005, "该支付宝账号已绑定其他用户");
        }
        alipayBindings.put(r.alipayUserId, uid);
        Map<String, Object> answer = map("status", 1);
        answer.put("result", map("authCode", r.authCode, "userId", r.alipayUserId));
        return answer;
    }

    private Object location(BackendServer.Call call) {
        locations.put(call.caller().uid, new double[]{Double.parseDouble(call.param("lng")), Double.parseDouble(call.param("lat"))});
        return map();
    }

    private Object registrationId(BackendServer.Call call) {
        String uid = call.caller().uid;
        if (call.param("regId").isEmpty()) {
            throw new BackendServer.Fail(10003, "registration id 为空");
        }
        registrationIds.put(uid, call.param("regId"));
        return map();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String sha256(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
