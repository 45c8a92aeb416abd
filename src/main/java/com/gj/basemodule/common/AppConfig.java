package com.gj.basemodule.common;

/**
 * Switches the server hands the app at start: check mode (the app under a store's review), the channel,
 * and whether the push registration was accepted.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();

    /**
     * Plain fields, all false until the start-up answer sets them.
     */
    public boolean checkMode;
    public boolean isKsChannel;
    public boolean jpushRegisted;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public boolean isCheckMode() {
        return checkMode;
    }
}
