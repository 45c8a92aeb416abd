/*
 * STAND-IN for the Sobot customer service SDK (not served): the SDK's set-up, kept in memory.
 */
package com.sobot.chat;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ZCSobotApi {
    /** The app key the SDK was set up with; null until initSobotSDK. */
    public static String appKey;
    static final Map<Integer, Boolean> switchMarks = new HashMap<>();

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
        appKey = appkey;
    }

    public static void setSwitchMarkStatus(int mark, boolean on) {
        switchMarks.put(mark, on);
    }
}
