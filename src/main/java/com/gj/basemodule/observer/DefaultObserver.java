package com.gj.basemodule.observer;

import tv.zenlemex.core.log.Logger;

/**
 * For calls whose answer nobody reads: errors are shown (unless showError is false) and otherwise ignored.
 */
public class DefaultObserver extends ApiObserver<Object> {
    private final boolean showError;

    public DefaultObserver() {
        // Errors are shown by default.
        this(true);
    }

    public DefaultObserver(boolean showError) {
        this.showError = showError;
    }

    @Override
    public void onNext(Object o) {
    }

    @Override
    public void onError(Throwable e) {
        if (showError) {
            super.onError(e);
        } else {
            // Logged only, with no toast.
            Logger.warn("DefaultObserver", String.valueOf(e));
        }
    }
}
