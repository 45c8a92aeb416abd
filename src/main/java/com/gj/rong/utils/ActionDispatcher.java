package com.gj.rong.utils;

import com.gj.rong.bean.ActionBean;

/**
 * Hands message actions to the rest of the app, which sets the handler that carries them out.
 */
public class ActionDispatcher {
    private static final ActionDispatcher INSTANCE = new ActionDispatcher();
    private Handler handler;

    public interface Handler {
        void handle(ActionBean bean);
    }

    public static ActionDispatcher getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        // One handler at a time: another replaces it, and null stops dispatch.
        this.handler = handler;
    }

    public void dispatch(ActionBean bean) {
        // With no handler set, the action is dropped.
        if (handler != null) {
            handler.handle(bean);
        }
    }
}
