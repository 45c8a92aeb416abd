package com.lormedex.user.location;

import com.lormedex.feizao.common.RxSchedulers;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import tv.zenlemex.core.network.ApiClient;

/**
 * Reports the user's location to the backend; the call runs on io and answers on the main thread.
 */
public class UserLocationService {
    private static final UserLocationService INSTANCE = new UserLocationService();

    public static UserLocationService getInstance() {
        return INSTANCE;
    }

    /**
     * Longitude comes first here and latitude second, the reverse of LocationBean's fields.
     */
    public Observable<Object> updateLocation(double lng, double lat) {
        Map<String, Object> params = new HashMap<>();
        params.put("lng", lng);
        params.put("lat", lat);
        // Runs on io and answers on the main thread, so subscribers may touch views. Each
        // subscription posts again.
        return ApiClient.post("/user/location", params, Object.class)
                .subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.ui());
    }
}
