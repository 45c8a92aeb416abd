/*
 * Checks for Alipay by asking the package manager for the package's info; a not-found error means
 * Alipay is not installed.
 */
package com.lormedex.user.oauth;

import android.content.pm.PackageManager;

import tv.zenlemex.core.util.AppUtils;

public class OAuthUtils {
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    /** Whether Alipay is installed. */
    public static boolean isAppInstall() {
        try {
            AppUtils.getContext().getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
