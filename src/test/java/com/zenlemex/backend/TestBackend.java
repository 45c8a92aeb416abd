package com.zenlemex.backend;

import com.gj.basemodule.cookie.CookieStorage;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import tv.zenlemex.core.network.ApiClient;

/** Tests' backend: the stand-in on a free port, uid logged in, and Rx run in place so calls end before asserts. */
public class TestBackend {
    public static BackendServer start(String uid) throws Exception {
        // Trampoline runs each task on the calling thread, so io, computation and main-thread work
        // all finish inside the call.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        BackendServer server = new BackendServer().start(0);
        // Set before login, so the session request and every later call go to this server.
        ApiClient.baseUrl = server.url();
        server.addUser(uid, "Ann", "");
        CookieStorage.getInstance().setCookie(BackendServer.SESSION_COOKIE, server.login(uid));
        return server;
    }

    public static void stop(BackendServer server) {
        server.stop();
        // Restores the default schedulers so the trampoline does not carry into later tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }
}
