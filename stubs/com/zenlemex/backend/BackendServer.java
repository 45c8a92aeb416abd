/*
 * STAND-IN for the app's own backend API server, which can't be had here: a small HTTP server (JDK
 * com.sun.net.httpserver) on 127.0.0.1, port a setting (0 picks a free one), all state in memory.
 *
 * Protocol, as ApiClient speaks it: POST form fields (or query parameters) to a path; the answer is JSON
 * {"code": 0, "msg": "", "data": ...}; a broken rule answers its non-zero code and message instead.
 * The caller is the user whose session the cookie PHPSESSID names (login(uid) opens one). Unknown path:
 * HTTP 404. Not logged in where a caller is needed: 40001.
 * Users: uid, nickname, headPic (empty = no avatar), voiceCard, realPerson, online, registration order.
 * Each area's endpoints live in their own class that registers its paths with route(path, handler);
 * the family endpoints and their rules are in FamilyRoutes.
 */
package com.zenlemex.backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    public static final String SESSION_COOKIE = "PHPSESSID";

    public static class User {
        public String uid, nickname, headPic = "";
        public boolean voiceCard, realPerson, online;
        public long regOrder;
    }

    /** A broken rule: its code and message go back to the app. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Call call);
    }

    /** One request: its fields and the calling user. */
    public class Call {
        private final Map<String, String> params;
        private final User caller;

        Call(Map<String, String> params, User caller) {
            this.params = params;
            this.caller = caller;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The logged-in caller, or 40001. */
        public User caller() {
            if (caller == null) {
                throw new Fail(40001, "请先登录");
            }
            return caller;
        }
    }

    public final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    public final FamilyRoutes family = new FamilyRoutes(this);
    public final UserRoutes user = new UserRoutes(this);

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public synchronized User addUser(String uid, String nickname, String headPic) {
        User u = new User();
        u.uid = uid;
        u.nickname = nickname;
        u.headPic = headPic == null ? "" : headPic;
        u.regOrder = users.size();
        users.put(uid, u);
        return u;
    }

    /** Opens a session for uid; the answer is the PHPSESSID cookie's value. */
    public synchronized String login(String uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        return sid;
    }

    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    /** The base address for ApiClient.baseUrl. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Handler handler = routes.get(ex.getRequestURI().getPath());
        byte[] out;
        if (handler == null) {
            out = "not found".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(404, out.length);
        } else {
            Map<String, String> params = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            parse(read(ex.getRequestBody()), params);
            Map<String, Object> answer = new LinkedHashMap<>();
            synchronized (this) {
                try {
                    Object data = handler.handle(new Call(params, users.get(sessions.get(cookie(ex)))));
                    answer.put("code", 0);
                    answer.put("msg", "");
                    answer.put("data", data);
                } catch (Fail f) {
                    answer.put("code", f.code);
                    answer.put("msg", f.getMessage());
                }
            }
            out = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
        }
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String cookie(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String c : header.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }
}
