package com.gj.rong.utils;

import com.gj.rong.bean.DynamicJumpBean;

/**
 * Hands "open this user's dynamics" to the rest of the app, which sets the handler that opens the page.
 */
public class DynamicJumpHelper {
    private static final DynamicJumpHelper INSTANCE = new DynamicJumpHelper();
    private Handler handler;

    public interface Handler {
        void handle(DynamicJumpBean bean);
    }

    public static DynamicJumpHelper getInstance() {
        return INSTANCE;
    }

    public void setHandler(Handler handler) {
        // One handler at a time: another replaces it, and null stops dispatch.
        this.handler = handler;
    }

    public void jump(DynamicJumpBean bean) {
        // With no handler set, the jump is dropped.
        if (handler != null) {
            handler.handle(bean);
        }
    }
}
