package com.lormedex.user.oauth;

/**
 * A finished sign-in: the auth code the platform gave and the platform's user id, now bound to the user.
 */
public class OAuthResult {
    /**
     * Filled by toOAuthResult from the backend's AuthBinding.
     */
    public final String authCode;
    public final String userId;

    public OAuthResult(String authCode, String userId) {
        this.authCode = authCode;
        this.userId = userId;
    }
}
