package com.gj.basemodule.common;

import android.content.Context;

import tv.zenlemex.core.util.AppUtils;

/**
 * The user's answer to the privacy notice, stored by the notice (outside this part) under these names.
 */
public class PrivacyUtils {
    public static final String PREFS = "privacy";
    public static final String KEY_AGREED = "agreed";

    /** Third-party SDKs may start only once the user has agreed. */
    public static boolean canInitSDK() {
        // With no stored answer this reads false, so SDKs stay off. AppUtils must already be
        // initialised.
        return AppUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }
}
