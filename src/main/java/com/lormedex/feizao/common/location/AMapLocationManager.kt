/*
 * Requests single location fixes from the AMap SDK and passes the results to a
 * LiveLocationListener. requestLocation checks both location permissions and whether location
 * services are on. It then creates the client on first use and registers the shared callback
 * before starting. The callback sends a success on as a LocationBean, saves the coordinates in
 * UserInfoConfig and uploads them. Error codes become denied, disabled or generic error callbacks.
 * Cleanup follows the lifecycle's ON_DESTROY when a lifecycle is given; without one, the client is
 * destroyed after the first callback.
 */
package com.lormedex.feizao.common.location

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.lormedex.user.location.UserLocationService
import com.gj.basemodule.observer.DefaultObserver
import com.gj.basemodule.model.UserInfoConfig
import tv.zenlemex.core.log.Logger
import tv.zenlemex.core.util.AppUtils

/**
 *  高德地图定位 封装
 */
class AMapLocationManager(override var locationListener: LiveLocationListener? = null,
                          override var lifeCycle: Lifecycle? = null) : ILocationManager {
    /**
     * Created on the first request and set back to null in onDestroy, so the next request builds a
     * new client with fresh options.
     */
    var mLocationClient: AMapLocationClient? = null

    init {
        // Registers the annotated onDestroy for ON_DESTROY; with no lifecycle, the callback calls
        // onDestroy itself instead.
        lifeCycle?.addObserver(this)
    }

    /**
     * 定位结果回调，首次使用时创建
     */
    private val mAmapLocationListener by lazy {
        // Lazy creation keeps one instance, so the listener registered in requestLocation is the
        // same one removed in stopLocation.
        AMapLocationListener { location ->
            Logger.log("location", location.errorCode.toString() + "---" + location.errorInfo, false)
            when (location.errorCode) {
                AMapLocation.LOCATION_SUCCESS->{
                    locationListener?.onLocationReceived(clone2Location(location))
                    UserInfoConfig.getInstance().longitude = location.longitude
                    UserInfoConfig.getInstance().latitude = location.latitude
                    // The upload result is handed to a DefaultObserver; the stored coordinates are
                    // overwritten by each successful fix.
                    UserLocationService.getInstance().updateLocation(location.longitude, location.latitude).subscribe(DefaultObserver())
                }
                // The permission and no-network codes are split by whether a permission rationale is needed: denied if
                // so, otherwise location disabled.
                AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, AMapLocation.ERROR_CODE_FAILURE_NOWIFIANDAP ->{
                    if (LocationServiceChecker.needRationale(AppUtils.getContext())) {
                        locationListener?.onPermissionDenied()
                    } else {
                        locationListener?.onLocationDisabled()
                    }
                }
                else->{
                    // Any other code, including ones not handled above, reaches the listener as
                    // the raw code plus its info text.
                    locationListener?.onLocationError(location.errorCode, location.errorInfo)
                }
            }


            // Without a lifecycle owner, the client is torn down after the first result; a later
            // requestLocation creates a new one.
            if (lifeCycle == null) {
                onDestroy()
            }
        }
    }

    private fun clone2Location(location: AMapLocation): LocationBean {
        val locationBean = LocationBean()
        locationBean.latitude = location.latitude
        locationBean.longitude = location.longitude
        return locationBean
    }

    override fun requestLocation() {
        // Both permissions must be something other than denied; if either is denied,
        // onPermissionDenied is reported and no client is created.
        if (ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(AppUtils.getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_DENIED) {

            // Disabled location services are reported before any client exists, so no start call
            // is made.
            if (!LocationServiceChecker.isEnabled(AppUtils.getContext())) {
                locationListener?.onLocationDisabled()
                Logger.log("AmapLocation", "定位服务未开启", false)
                return
            }

            if (mLocationClient == null) {
                mLocationClient =
                        AMapLocationClient(AppUtils.getContext())
                // The options are applied only when the client is created and are reused by later
                // requests on the same client.
                mLocationClient?.setLocationOption(initMapOption())
            }
            // stopLocation unregisters the listener, so each request registers it again.
            mLocationClient?.setLocationListener(mAmapLocationListener)
            mLocationClient?.startLocation()
        } else {
            Logger.log("AmapLocation", "无权限", false)
            locationListener?.onPermissionDenied()
        }
    }

    override fun stopLocation() {
        // Does nothing when there is no client or it is not started, so repeated calls, such as
        // from onDestroy, are no-ops.
        mLocationClient?.takeIf { it.isStarted }?.run {
            this.unRegisterLocationListener(mAmapLocationListener)
            this.stopLocation()
        }
    }

    /**
     * 初始化  AMapLocationClientOption对象
     */
    private fun initMapOption(): AMapLocationClientOption {
        val opt = AMapLocationClientOption()
        //高精度定位模式
        opt.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //单次定位
        opt.isOnceLocation = true
        opt.interval = 2000
        //开启定位缓存
        opt.isLocationCacheEnable = true
        //单次定位时取最新的定位结果
        opt.isOnceLocationLatest = true
        //不返回地址信息
        opt.isNeedAddress = false
        return opt
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stopping comes before destroying so the listener is unregistered while the client still
        // exists.
        stopLocation()
        mLocationClient?.onDestroy()
        mLocationClient = null
        // When reached from the callback with no lifecycle, this step is skipped through the
        // null-safe call.
        lifeCycle?.removeObserver(this)
    }
}
