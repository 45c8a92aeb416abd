package com.lormedex.feizao.common.oauth

import com.lormedex.user.oauth.OAuthResult
import com.zenlemex.chatapp.data.UserRepository
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

/** How often the binding status is asked while the backend exchanges the auth code. */
internal const val POLL_INTERVAL_MS = 500L

/** Alipay's answer: resultStatus, memo, and the fields of its result (result_code, auth_code, user_id). */
internal class AlipayAuthResult(val resultStatus: String?, val memo: String?, val fields: Map<String, String>)

/** Alipay's result map, with its result string split into fields. */
internal val parseAuthResult = Function<Map<String, String>, AlipayAuthResult> { map ->
    val fields = HashMap<String, String>()
    /**
     * The result has the form k=v&k=v. With no result, fields stay empty.
     */
    map["result"]?.split("&")?.forEach {
        // A limit of 2 keeps any '=' inside the value. A pair with no '=' maps to "", and an empty
        // key is dropped.
        val kv = it.split("=", limit = 2)
        if (kv[0].isNotEmpty()) fields[kv[0]] = kv.getOrElse(1) { "" }
    }
    AlipayAuthResult(map["resultStatus"], map["memo"], fields)
}

/** Alipay's success: status 9000 and result code 200. */
internal val isAuthSuccess = Predicate<AlipayAuthResult> {
    // Both must hold. A missing field fails the check.
    it.resultStatus == "9000" && it.fields["result_code"] == "200"
}

/** Records the auth code on the backend (blocking: the step runs on io). */
internal val toAuthRecord = Function<AlipayAuthResult, UserRepository.AuthRecord> {
    // blockingFirst throws if the call fails or ends with no item, which fails the chain. A
    // missing auth_code or user_id is sent as null.
    UserRepository.getInstance().authRecord(it.fields["auth_code"], it.fields["user_id"]).blockingFirst()
}

/** Asks the record's binding status until it settles, and gives the settled status. */
internal val pollStatus = Function<UserRepository.AuthRecord, Observable<UserRepository.AuthStatus>> { record ->
    UserRepository.getInstance().authStatus(record.recordId)
        .repeatWhen { it.delay(POLL_INTERVAL_MS, TimeUnit.MILLISECONDS) }
        .takeUntil { it.status != UserRepository.AuthStatus.PENDING }
        .filter { it.status != UserRepository.AuthStatus.PENDING }
}

/**
 * Reached only with the first status that is not PENDING.
 */
internal val extractResult = Function<UserRepository.AuthStatus, UserRepository.AuthBinding> { it.result }

internal val toOAuthResult = Function<UserRepository.AuthBinding, OAuthResult> { OAuthResult(it.authCode, it.userId) }
