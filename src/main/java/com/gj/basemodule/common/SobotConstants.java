package com.gj.basemodule.common;

public class SobotConstants {
    /** The customer service app key: a setting (system property sobot.appid). */
    public static String getAppId() {
        // Read on every call, so a property set later takes effect.
        return System.getProperty("sobot.appid", "");
    }
}
