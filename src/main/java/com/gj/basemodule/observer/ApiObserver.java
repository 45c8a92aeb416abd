package com.gj.basemodule.observer;

import android.text.TextUtils;

import com.gj.basemodule.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.log.Logger;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;

/**
 * Observer of a backend call. A server error goes to onApiFailed; when it returns true the default
 * handling shows the server's message. Other failures (no answer) show the network error.
 */
public abstract class ApiObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Every error is logged before any toast.
        Logger.warn("ApiObserver", String.valueOf(e));
        if (e instanceof ApiException) {
            // A toast shows only when the subclass returns true and the server sent a message.
            if (onApiFailed((ApiException) e) && !TextUtils.isEmpty(e.getMessage())) {
                AppUtils.showToast(e.getMessage());
            }
        } else {
            // Errors that are not ApiException get the generic network message.
            AppUtils.showToast(R.string.network_error);
        }
    }

    /** True leaves the error to the default handling. */
    public boolean onApiFailed(ApiException e) {
        // Subclasses return false to handle the error themselves.
        return true;
    }
}
