/*
 * Fetches real-time, daily and hourly weather for one city through three parallel WeatherOkHttp
 * calls and passes each parsed result to the attached WeatherFragmentNew on the main handler.
 * request() bumps a counter and clears the shared cityWeather under its lock. Each fetch captures
 * that counter, and its success callback drops any result whose value no longer matches. Whichever
 * callback fills the last empty slot signals onComplete and stores the combined CityWeather as
 * JSON in SPUtil under the city code. The daily callback also saves the first astro entry's
 * sunrise and sunset times.
 */
package com.elmemex.weather.presenter

import com.elmemex.base.BaseApplication
import com.elmemex.base.baseclass.BasePresenter
import com.elmemex.base.net.BaseOkhttp
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.weather.bean.CityBean
import com.elmemex.weather.bean.CityWeather
import com.elmemex.weather.bean.WeatherDailyBean
import com.elmemex.weather.bean.WeatherHourlyBean
import com.elmemex.weather.bean.WeatherRealTimeBean
import com.elmemex.weather.net.WeatherOkHttp
import com.elmemex.weather.ui.activity.HomeActivity_w
import com.elmemex.weather.ui.fragment.WeatherFragmentNew

class WeatherPresenter : BasePresenter<WeatherFragmentNew>() {

    companion object {
        /**
         * These preference keys are shared by every city, so each daily result overwrites the
         * previous sunrise and sunset values.
         */
        const val SUNRISE_KEY = "sunRiseNew"

        const val SUNSET_KEY = "sunSetNew"
    }

    /**
     * Holds the three parts of the current request and doubles as the lock that orders the counter
     * bump, the clears and each callback's check-and-store.
     */
    private val cityWeather: CityWeather by lazy {
        CityWeather()
    }

    /**
     * City of the latest request; its cityCode becomes the preference key when a request
     * completes.
     */
    private var cityBean: CityBean? = null

    /** Parts of an earlier request are dropped. */
    private var requestCount = 0

    /**
     * All three parts are cleared first, so the completeness checks in the callbacks pass only
     * after every part of this request has arrived. The callbacks hold the cityWeather lock.
     */
    fun request(cityBean: CityBean) {
        this.cityBean = cityBean
        synchronized(cityWeather) {
            requestCount++
            cityWeather.hourly = null
            cityWeather.daily = null
            cityWeather.realTimeBean = null
        }
        // The parts are cleared and the counter bumped even when this returns early, so an earlier
        // request's late callbacks are still dropped, and no new fetch starts.
        if (cityBean.latitude == null || cityBean.longitude == null || cityBean.cityCode == null)
            return
        getRealTimeBean(cityBean.latitude!!, cityBean.longitude!!)
        getPredictionDailyBean(cityBean.latitude!!, cityBean.longitude!!)
        getPredictionHourlyBean(cityBean.latitude!!, cityBean.longitude!!)
    }

    private fun getRealTimeBean(latitude: String, longitude: String) {
        // Captured when the fetch starts; e.g. if request() runs twice, the first call's callbacks
        // hold 1 while requestCount is 2, so their results are dropped.
        val count = requestCount
        WeatherOkHttp.getRealTimeWeather(latitude, longitude, object : BaseOkhttp.RequestCallback {
            override fun onSuccess(response: String) {
                val bean = GsonUtils.parseObject(response, WeatherRealTimeBean::class.java)
                if (bean != null) synchronized(cityWeather) {
                    // Because synchronized takes an inline lambda, this return leaves onSuccess,
                    // so nothing from a superseded request is posted or stored.
                    if (count != requestCount) return
                    // Each part is shown as soon as it arrives, before the completeness check, so
                    // the view can get this update even if the other two parts never come.
                    BaseApplication.handler.post {
                        mMvpView?.get()?.onRealTimeWeather(bean)
                    }
                    cityWeather.realTimeBean = bean
                    // Only the callback that lands last sees both other slots filled, so
                    // onComplete and the save happen once per fully successful request.
                    if (cityWeather.daily != null && cityWeather.hourly != null) {
                        BaseApplication.handler.post {
                            mMvpView?.get()?.onComplete()
                        }
                        val json = GsonUtils.parseToJsonString(cityWeather)
                        // Keyed by the cityCode of the latest request.
                        SPUtil.getInstance().putString(cityBean!!.cityCode, json)
                    }
                }
            }

            // Failures reach the view without the counter check that success uses.
            override fun onFailure(msg: String?, e: Exception?) {
                BaseApplication.handler.post {
                    mMvpView?.get()?.onFailure(msg, e)
                }
            }
        }, HomeActivity_w.language.name)
    }

    private fun getPredictionDailyBean(latitude: String, longitude: String) {
        val count = requestCount
        WeatherOkHttp.getPredictionDailyWeather(latitude, longitude, object : BaseOkhttp.RequestCallback {
            override fun onSuccess(response: String) {
                val bean = GsonUtils.parseObject(response, WeatherDailyBean::class.java)
                if (bean != null) synchronized(cityWeather) {
                    if (count != requestCount) return
                    // Only the first astro entry is read; a null anywhere along the chain skips
                    // that store with no error.
                    bean.result?.daily?.astro?.first()?.run {
                        sunrise?.run {
                            time?.let {
                                SPUtil.getInstance().putString(SUNRISE_KEY, it)
                            }
                        }
                        sunset?.run {
                            time?.let {
                                SPUtil.getInstance().putString(SUNSET_KEY, it)
                            }
                        }
                    }
                    BaseApplication.handler.post {
                        mMvpView?.get()?.onPredictionDailyWeather(bean)
                    }
                    cityWeather.daily = bean
                    // The same last-arrival check as the real-time callback, here with the daily
                    // slot set and the other two tested.
                    if (cityWeather.realTimeBean != null && cityWeather.hourly != null) {
                        BaseApplication.handler.post {
                            mMvpView?.get()?.onComplete()
                        }
                        val json = GsonUtils.parseToJsonString(cityWeather)
                        SPUtil.getInstance().putString(cityBean!!.cityCode, json)
                    }
                }
            }

            override fun onFailure(msg: String?, e: Exception?) {
                BaseApplication.handler.post {
                    mMvpView?.get()?.onFailure(msg, e)
                }
            }
        }, HomeActivity_w.language.name)
    }

    private fun getPredictionHourlyBean(latitude: String, longitude: String) {
        val count = requestCount
        WeatherOkHttp.getPredictionHourlyWeather(latitude, longitude, object : BaseOkhttp.RequestCallback {
            override fun onSuccess(response: String) {
                val bean = GsonUtils.parseObject(response, WeatherHourlyBean::class.java)
                if (bean != null) synchronized(cityWeather) {
                    if (count != requestCount) return
                    BaseApplication.handler.post {
                        mMvpView?.get()?.onPredictionHourlyWeather(bean)
                    }
                    cityWeather.hourly = bean
                    // The same last-arrival check, here with the hourly slot set and the other two
                    // tested.
                    if (cityWeather.realTimeBean != null && cityWeather.daily != null) {
                        BaseApplication.handler.post {
                            mMvpView?.get()?.onComplete()
                        }
                        val json = GsonUtils.parseToJsonString(cityWeather)
                        SPUtil.getInstance().putString(cityBean!!.cityCode, json)
                    }
                }
            }

            override fun onFailure(msg: String?, e: Exception?) {
                BaseApplication.handler.post {
                    mMvpView?.get()?.onFailure(msg, e)
                }
            }
        }, HomeActivity_w.language.name)
    }
}
