package com.gj.effect.layer

import android.content.Context
import android.view.View
import com.gj.effect.GJEffectListener
import org.json.JSONObject

/**
 * One layer of an effect: the view that shows it (set by whoever lays the effect out), read from the
 * effect's json, started and cancelled.
 */
abstract class Layer<T : View>(protected val context: Context?) {
    /**
     * This is null until the layout sets it, so subclasses must allow for null when they start or
     * cancel.
     */
    var effectView: T? = null
    /** Hide the view once the effect has finished. */
    var hideOnFinish = true

    /** Each layer reads its own keys. */
    open fun fromJson(json: JSONObject) {
    }

    abstract fun startAnimator(listener: GJEffectListener)

    abstract fun cancelAnimator()
}
