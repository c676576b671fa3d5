package com.elmemex.weather.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.toast
import com.elmemex.weather.R
import com.elmemex.weather.bean.CityBean
import com.elmemex.weather.bean.DailyBean
import com.elmemex.weather.bean.HourlyBean
import com.elmemex.weather.bean.WeatherDailyBean
import com.elmemex.weather.bean.WeatherHourlyBean
import com.elmemex.weather.bean.WeatherRealTimeBean
import com.elmemex.weather.presenter.WeatherPresenter
import com.elmemex.weather.utils.codeToWeatherImageId
import com.elmemex.weather.utils.codeToWeatherString
import kotlinx.android.synthetic.main.fragment_weather_new.*
import kotlin.math.roundToInt

/** The weather of one city: now, the coming hours and days, and today's life indices. */
class WeatherFragmentNew : Fragment() {

    private val presenter = WeatherPresenter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_weather_new, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attach(this)
        GsonUtils.parseObject(arguments?.getString(CITY), CityBean::class.java)?.let { presenter.request(it) }
    }

    override fun onDestroyView() {
        presenter.detach()
        super.onDestroyView()
    }

    fun onRealTimeWeather(bean: WeatherRealTimeBean) {
        realTemperature.text = bean.result?.temperature?.let { "${it.roundToInt()}°" }
        realSky.setText(codeToWeatherString(bean.result?.skycon))
        realSky.setCompoundDrawablesWithIntrinsicBounds(codeToWeatherImageId(bean.result?.skycon), 0, 0, 0)
    }

    fun onPredictionHourlyWeather(bean: WeatherHourlyBean) {
        val hourly = bean.result?.hourly ?: return
        hourlyList.removeAllViews()
        hourly.temperature?.forEachIndexed { i, temperature ->
            val row = HourlyBean().apply {
                dateTime = temperature.datetime
                this.temperature = temperature.value
                sky = hourly.skycon?.getOrNull(i)?.value
                aqi = hourly.aqi?.getOrNull(i)?.value
                speed = hourly.wind?.getOrNull(i)?.speed
            }
            val speedDes = row.speed?.let { HourlyBean.getSpeedDes(hourly.wind?.getOrNull(i - 1)?.speed ?: it, it) } ?: ""
            addRow(hourlyList, "${row.dateTimeDes}  ${row.temperatureDes}  ${row.skyDes}  ${row.aqiDes}  $speedDes", 0)
        }
    }

    fun onPredictionDailyWeather(bean: WeatherDailyBean) {
        val daily = bean.result?.daily ?: return
        dailyList.removeAllViews()
        daily.temperature?.forEachIndexed { i, temperature ->
            val row = DailyBean().apply {
                date = temperature.date
                minTemperature = temperature.min
                maxTemperature = temperature.max
                skycon = daily.skycon?.getOrNull(i)?.value
                aqiAvg = daily.aqi?.getOrNull(i)?.avg
                speedAvg = daily.wind?.getOrNull(i)?.avg?.speed
                directionAvg = daily.wind?.getOrNull(i)?.avg?.direction
                presAvg = daily.pres?.getOrNull(i)?.avg
                ultravioletDesc = daily.ultraviolet?.getOrNull(i)?.desc
                comfortDesc = daily.comfort?.getOrNull(i)?.desc
                carWashingDesc = daily.carWashing?.getOrNull(i)?.desc
                coldRiskDesc = daily.coldRisk?.getOrNull(i)?.desc
                dressingDes = daily.dressing?.getOrNull(i)?.desc
            }
            val day = when {
                DailyBean.isToday(row.date ?: "") -> "今天"
                DailyBean.isTomorrow(row.date ?: "") -> "明天"
                else -> row.weekDes
            }
            addRow(dailyList, "$day ${row.dateDes}  ${row.skyconDes}  ${row.minTemperatureDes}~${row.maxTemperatureDes}°  " +
                    "${row.aqiAvgDes}  ${row.directionDes}${row.speedAvgDes}  ${row.presAvgDes}", row.skyconIcon)
            if (i == 0) {
                lifeIndex.text = "紫外线 ${row.ultravioletDesc}  舒适度 ${row.comfortDesc}  洗车 ${row.carWashingDesc}\n" +
                        "感冒 ${row.coldRiskDesc}  穿衣 ${row.dressingDes}"
            }
        }
        val sp = SPUtil.getInstance()
        sunTime.text = "日出 ${sp.getString(WeatherPresenter.SUNRISE_KEY)}  日落 ${sp.getString(WeatherPresenter.SUNSET_KEY)}"
    }

    private fun addRow(list: ViewGroup, text: String, icon: Int) {
        list.addView(TextView(context).apply {
            this.text = text
            setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
        })
    }

    fun onComplete() {
        loading.visibility = View.GONE
    }

    fun onFailure(msg: String?, e: Exception?) {
        context?.toast("天气获取失败")
    }

    companion object {
        private const val CITY = "city"

        fun newInstance(city: CityBean) = WeatherFragmentNew().apply {
            arguments = Bundle().apply { putString(CITY, GsonUtils.parseToJsonString(city)) }
        }
    }
}
