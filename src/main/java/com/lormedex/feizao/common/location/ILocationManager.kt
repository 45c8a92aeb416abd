package com.lormedex.feizao.common.location

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

/**
 * A location source: results go to locationListener; lifeCycle, when given, ends it with its owner.
 */
interface ILocationManager : LifecycleObserver {
    /**
     * Gets each outcome of requestLocation.
     */
    var locationListener: LiveLocationListener?
    var lifeCycle: Lifecycle?

    fun requestLocation()

    fun stopLocation()
}
