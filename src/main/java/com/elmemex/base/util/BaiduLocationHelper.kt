/*
 * Wraps the Baidu location SDK client. Building a helper creates a LocationClient with fixed
 * options and registers an inner listener. Calling start() begins updates, and stop() ends them.
 * Each result that carries an address is passed to the supplied LocationListener. A flag in the
 * companion object decides whether one specific location type shows a toast.
 */
package com.elmemex.base.util

import android.content.Context
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption

class BaiduLocationHelper(val context: Context, val listener: LocationListener) {
    private var locationClient: LocationClient? = null
    companion object {
        /**
         * Shared by every helper instance, so setting it to false silences the toast for all of
         * them.
         */
        var needTipLocationEnable = true
    }

    init {
        // Runs in the constructor, so locationClient is already set when start() or stop() is
        // first called.
        initLocationOption()
    }

    private fun initLocationOption() {
        locationClient= LocationClient(context)
        //声明LocationClient类实例并配置定位参数
        val locationOption = LocationClientOption()
        //注册监听函数
        locationClient?.registerLocationListener(MyLocationListener())

        /*
         * 设置定位模式
         * Battery_Saving 低功耗模式
         * Device_Sensors 仅设备
         * Hight_Accuracy 高精度模式
         */locationOption.locationMode = LocationClientOption.LocationMode.Hight_Accuracy

        locationOption.coorType = "bd09ll"

        //可选，设置返回经纬度坐标类型，默认gcj02
        //gcj02：国测局坐标；
        //bd09ll：百度经纬度坐标；
        //bd09：百度墨卡托坐标；
        //海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标

        locationOption.setScanSpan(1000)

        //可选，设置发起定位请求的间隔，int类型，单位ms
        //如果设置为0，则代表单次定位，即仅定位一次，默认为0
        //如果设置非0，需设置1000ms以上才有效

        locationOption.isNeedAddress = true

        //可选，设置是否需要地址描述

        locationOption.isNeedLocationDescribe = true

        //可选，设置是否需要位置语义化结果

        locationOption.setNeedDeviceDirect(false)

        //可选，设置是否需要设备方向结果

        locationOption.setLocationNotify(true)

        //可选，设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false

        locationOption.setIgnoreKillProcess(true)

        //可选，定位SDK内部是一个service，并放到了独立进程。
        //设置是否在stop的时候杀死这个进程，默认（建议）不杀死，即setIgnoreKillProcess(true)

        locationOption.isNeedLocationDescribe = true

        locationOption.isNeedLocationPoiList = true

        locationOption.SetIgnoreCacheException(false)

        //可选，设置是否收集Crash信息，默认收集，即参数为false

        locationOption.setOpenGnss(true)

        //可选，是否开启gps

        locationOption.isNeedAltitude = false

        //开启自动回调位置模式
        locationOption.setOpenAutoNotifyMode()

        //设置自动回调的最小时间间隔(ms)、最小距离和灵敏度
        locationOption.setOpenAutoNotifyMode(3000, 1, 1)

        //设置定位参数
        locationClient?.locOption=locationOption
    }

     /**
     * 定位监听器
     */

    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // A null location maps to 0 here, so it never shows the toast. Type 69 shows it only
            // while needTipLocationEnable is true, and this check does not skip the address check
            // below.
            if ((location?.locType ?: 0) == 69){
                if (needTipLocationEnable){
                    ToastUtil.showToast("定位开关未开启")
                }
            }
            //地址描述
            if (location?.hasAddr() == true){
                // A true hasAddr() means location is non-null. Results without an address are
                // dropped without notice.
                listener.receiveLocation(location)
            }


        }
    }

    /**
     * A running client is stopped before starting, so calling start() twice restarts it instead of
     * being ignored.
     */
    fun start() {
        if (locationClient?.isStarted == true) {
            locationClient?.stop()
        }
        locationClient?.start()
    }

    fun stop() {
        // Only stops a running client, so calling stop() when idle does nothing.
        if (locationClient?.isStarted == true) {
            locationClient?.stop()
        }
    }

    interface LocationListener {
        fun receiveLocation(location: BDLocation)
    }
}
