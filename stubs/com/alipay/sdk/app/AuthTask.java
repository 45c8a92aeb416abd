/*
 * STAND-IN for Alipay's sign-in (AuthTask of the Alipay SDK, not served). It reads the signed auth
 * request the app's backend made (form fields: app_id, target_id, scope, sign) and answers with Alipay's
 * result map: resultStatus 9000 and a result holding a fresh auth_code and the Alipay user_id when the
 * request is whole and a user is signed in to Alipay here; 6001 (cancelled) when none is; 4000 for a
 * request without its fields. Settings: account, the Alipay user signed in on this device.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    /** The Alipay user signed in on this device (user_id), or null for none. */
    public static String account = "2088000000000001";

    public AuthTask(Activity activity) {
    }

    /**
     * This answers at once with no screen and ignores showLoading, whereas Alipay's call blocks
     * while the user signs in.
     */
    public Map<String, String> auth(String authInfo, boolean showLoading) {
        Map<String, String> request = new HashMap<>();
        for (String pair : (authInfo == null ? "" : authInfo).split("&")) {
            String[] kv = pair.split("=", 2);
            request.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("memo", "");
        answer.put("result", "");
        if (isEmpty(request.get("app_id")) || isEmpty(request.get("target_id")) || isEmpty(request.get("sign"))) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "参数错误");
        } else if (account == null) {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户取消");
        } else {
            answer.put("resultStatus", "9000");
            answer.put("result", "success=true&result_code=200&app_id=" + request.get("app_id")
                    + "&auth_code=" + UUID.randomUUID().toString().replace("-", "") + "&user_id=" + account
                    + "&target_id=" + request.get("target_id"));
        }
        return answer;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
