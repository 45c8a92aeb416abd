package com.lormedex.user.oauth;

import io.reactivex.Observable;

/**
 * A third-party sign-in: whether its app is installed, and the sign-in itself.
 */
public interface IOAuthInterface {
    boolean isAppInstall();

    /**
     * The sign-in's outcome: an OAuthResult once it succeeds.
     */
    Observable<OAuthResult> start();
}
