/*
 * Gives the schedulers the app's Rx calls use: RxJava's io pool for work and Android's main thread
 * for results.
 */
package com.lormedex.feizao.common;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxSchedulers {
    public static Scheduler io() {
        return Schedulers.io();
    }

    public static Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
