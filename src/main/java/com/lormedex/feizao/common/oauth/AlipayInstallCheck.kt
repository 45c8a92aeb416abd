/*
 * An RxJava predicate that passes its boolean through unchanged and shows the uninstall-Alipay
 * toast when the value is false.
 */
package com.lormedex.feizao.common.oauth

import com.quliao.tuodan.R
import io.reactivex.functions.Predicate
import tv.zenlemex.core.util.AppUtils

internal object AlipayInstallCheck: Predicate<Boolean> {

    override fun test(t: Boolean): Boolean {
        return t.also {
            if (!it) {
                AppUtils.showToast(R.string.uninstall_alipay_tip)
            }
        }
    }
}
