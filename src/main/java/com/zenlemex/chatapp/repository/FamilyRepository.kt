/*
 * Wraps four family endpoints as Observables: each public method builds a form-parameter map and
 * passes it, with the response class, to call. call gets a deferred request from ApiClient.post
 * and sets its schedulers. Nothing is sent until a caller subscribes. Errors from ApiClient, such
 * as IOException or ApiException, reach onError on the main thread. The repository holds no state,
 * so the one shared instance serves all callers.
 */
package com.zenlemex.chatapp.repository

import com.lormedex.feizao.common.RxSchedulers
import com.zenlemex.chatapp.model.response.FamilyInviteResponse
import com.zenlemex.chatapp.model.response.FamilyUserListResponse
import io.reactivex.Observable
import tv.zenlemex.core.network.ApiClient

/**
 * 家族接口：成员列表、成员搜索、可邀请用户、邀请。Calls run on io, answers arrive on the main thread.
 */
class FamilyRepository private constructor() {

    companion object {
        private val INSTANCE = FamilyRepository()

        @JvmStatic
        fun getInstance() = INSTANCE
    }

    fun getFamilyMembers(fid: String, type: String): Observable<FamilyUserListResponse> =
        call("/family/members", mapOf("fid" to fid, "type" to type), FamilyUserListResponse::class.java)

    fun searchFamilyMembers(fid: String, keyword: String): Observable<FamilyUserListResponse> =
        call("/family/searchMembers", mapOf("fid" to fid, "keyword" to keyword), FamilyUserListResponse::class.java)

    fun getInviteUsers(tab: Int): Observable<FamilyUserListResponse> =
        call("/family/inviteUsers", mapOf("tab" to tab), FamilyUserListResponse::class.java)

    fun familyInvite(uid: String): Observable<FamilyInviteResponse> =
        call("/family/invite", mapOf("uid" to uid), FamilyInviteResponse::class.java)

    /**
     * The tab Int is sent as its decimal text, because ApiClient applies String.valueOf to every
     * value.
     */
    private fun <T> call(path: String, params: Map<String, Any>, type: Class<T>): Observable<T> =
        ApiClient.post<T>(path, params, type).subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.ui())
}
