package com.lormedex.user.api;

import com.lormedex.feizao.common.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.ApiClient;

/**
 * The user's push calls to the backend; each runs on io and answers on the main thread.
 */
public class UserApi {

    public Observable<Object> uploadRegistrationId(String regId) {
        Map<String, Object> params = new HashMap<>();
        params.put("regId", regId);
        // subscribeOn picks where the post runs. observeOn moves both the answer and any error to
        // the main thread.
        return ApiClient.post("/user/registrationId", params, Object.class)
                .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.ui());
    }
}
