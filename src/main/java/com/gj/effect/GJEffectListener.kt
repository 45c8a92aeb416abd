package com.gj.effect

/** Told when an effect starts showing and when it has ended (played out or failed). */
interface GJEffectListener {
    fun onEffectStart()
    /**
     * This is also called when the effect fails, so cleanup that must always run belongs here.
     */
    fun onEffectEnd()
}
