/*
 * post only wraps call in an Observable, so the blocking request runs on whichever thread
 * subscribes. call itself is synchronous and can be used directly off the main thread. A call
 * sends a cookie header built from CookieStorage and writes the form body. It stores any
 * Set-Cookie pairs, even when the status is not 200, then checks the status, reads the body and
 * unwraps the data field into the requested type.
 */
package tv.zenlemex.core.network;

import com.gj.basemodule.cookie.CookieStorage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.JsonUtil;

/**
 * The repositories' link to the backend: a form POST to baseUrl + path, the session cookies from
 * CookieStorage sent and the ones the server sets kept there, and the JSON answer
 * {"code": 0, "msg": "...", "data": ...} read with Gson. A non-zero code is an ApiException.
 */
public class ApiClient {
    /** The backend's address; the system property api.baseUrl sets it (the stand-in runs on 127.0.0.1). */
    public static String baseUrl = System.getProperty("api.baseUrl", "http://127.0.0.1:8080");

    /** The call as an Observable that runs it when subscribed; the caller picks the schedulers. */
    public static <T> Observable<T> post(String path, Map<String, ?> params, Type type) {
        // fromCallable defers call until subscription and passes any IOException, ApiException or
        // parse error it throws to onError.
        return Observable.fromCallable(() -> call(path, params, type));
    }

    public static <T> T call(String path, Map<String, ?> params, Type type) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(baseUrl + path).openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        StringBuilder cookie = new StringBuilder();
        // The cookies become one header of name=value pairs joined by "; ", in the map's iteration
        // order; for example, {sid=a, lang=en} gives "sid=a; lang=en".
        for (Map.Entry<String, String> e : CookieStorage.getInstance().getCookies().entrySet()) {
            cookie.append(cookie.length() > 0 ? "; " : "").append(e.getKey()).append('=').append(e.getValue());
        }
        // With no stored cookies the Cookie header is left off entirely.
        if (cookie.length() > 0) {
            conn.setRequestProperty("Cookie", cookie.toString());
        }
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // Keys and values are URL-encoded, with values passed through String.valueOf: a
                // null value is sent as the text null, and the Int 2 as 2.
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
        }
        // The body has to be written before getResponseCode, which sends the request and reads the
        // answer.
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = conn.getResponseCode();
        // Set-Cookie is read before the status check, so cookies that a server sets on an error
        // answer are still kept.
        List<String> setCookies = conn.getHeaderFields().get("Set-Cookie");
        if (setCookies != null) {
            for (String c : setCookies) {
                // Only the name=value part before the first ';' is kept; attributes such as Path
                // or Expires are dropped. For example, "sid=ab=c; Path=/" stores sid as ab=c
                // because the split is at the first '='. A pair with no name, where eq is 0 or -1,
                // is skipped.
                String pair = c.split(";", 2)[0];
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    CookieStorage.getInstance().setCookie(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + status + " for " + path);
        }
        String body;
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; a 0-byte read ends it
            // too.
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            body = buf.toString("UTF-8");
        }
        // A body that is not a JSON object, or one without a code field, fails here with a Gson
        // exception or a NullPointerException instead of an ApiException.
        JsonObject json = JsonParser.parseString(body).getAsJsonObject();
        int code = json.get("code").getAsInt();
        if (code != 0) {
            throw new ApiException(code, json.has("msg") ? json.get("msg").getAsString() : null);
        }
        JsonElement data = json.get("data");
        // A missing or null data field is parsed as an empty object, so the caller gets an
        // instance with default field values instead of null. For example, {"code":0} gives a
        // FamilyInviteResponse whose content is null.
        return JsonUtil.getInstance().fromJson(data == null || data.isJsonNull() ? new JsonObject() : data, type);
    }
}
