package com.gj.basemodule.cookie;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The HTTP session's cookies, by name, as the backend's responses set them.
 */
public class CookieStorage {
    private static final CookieStorage INSTANCE = new CookieStorage();
    /**
     * A concurrent map so network threads can read and write at once. It rejects null names and
     * values.
     */
    private final Map<String, String> cookies = new ConcurrentHashMap<>();

    public static CookieStorage getInstance() {
        return INSTANCE;
    }

    public String getCookie(String name) {
        return cookies.get(name);
    }

    public void setCookie(String name, String value) {
        cookies.put(name, value);
    }

    /** All the session's cookies, by name, for the request's Cookie header. */
    public Map<String, String> getCookies() {
        // A read-only view: later changes show through, but it can't be changed through it.
        return Collections.unmodifiableMap(cookies);
    }
}
