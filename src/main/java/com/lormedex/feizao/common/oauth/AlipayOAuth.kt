/*
 * Runs the Alipay login as one RxJava chain. It fetches the auth info from UserRepository and
 * calls AuthTask with it, then parses the result and filters it through isAuthSuccess. Next it
 * converts the result, polls the status and produces an OAuthResult, which is delivered on the ui
 * scheduler.
 */
package com.lormedex.feizao.common.oauth

import android.app.Activity
import com.alipay.sdk.app.AuthTask
import com.lormedex.feizao.common.RxSchedulers
import com.lormedex.user.oauth.IOAuthInterface
import com.lormedex.user.oauth.OAuthResult
import com.lormedex.user.oauth.OAuthUtils
import com.zenlemex.chatapp.data.UserRepository
import io.reactivex.Observable

class AlipayOAuth(private val activity: Activity) : IOAuthInterface {

    override fun isAppInstall(): Boolean {
        return OAuthUtils.isAppInstall()
    }

    /**
     * subscribeOn moves the upstream work, both fetching the auth info and AuthTask.auth, onto io;
     * if isAuthSuccess rejects the result, the Observable completes without emitting.
     */
    override fun start(): Observable<OAuthResult> {
        return UserRepository.getInstance()
            .authInfo
            //调起支付宝授权
            .map { AuthTask(activity).auth(it.authInfo, true) }
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.ui())
            .map(parseAuthResult)
            .filter(isAuthSuccess)
            .observeOn(RxSchedulers.io())
            .map(toAuthRecord)
            .flatMap(pollStatus)
            .map(extractResult)
            .map(toOAuthResult)
            .observeOn(RxSchedulers.ui())
    }
}
