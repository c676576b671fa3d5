/*
 * Holds one hour of forecast data and derives display strings from it. The time and temperature
 * getters return a fixed placeholder string when data is missing, and AQI returns an empty string.
 * Wind has no per-instance getter; the companion averages two speeds and passes the mean to
 * fengDegree.
 */
package com.elmemex.weather.bean

import com.elmemex.base.BaseApplication
import com.elmemex.weather.utils.aqiToDegree
import com.elmemex.weather.utils.codeToWeatherString
import com.elmemex.weather.utils.fengDegree

class HourlyBean {

    var dateTime: String? = null

    val dateTimeDes: String
        get() {

            // Splits on a single space; only a value with exactly two parts yields its second
            // part, e.g. "day 14:00" gives "14:00".
            dateTime?.let {
                val time = it.split(" ")
                if (time.size == 2) {
                    return time[1]
                }
            }
            return "未知"
        }

    var temperature: Double? = null

    val temperatureDes: String
        get() {
            temperature?.let {
                // The Double is printed as-is, so 21.0 shows as "21.0°".
                return "$it°"
            }
            return "未知"
        }

    var aqi: Int? = null

    val aqiDes: String
        get() {
            return aqi?.let { aqiToDegree((it + 0.5).toInt()) } ?: ""
        }

    var speed: Double? = null

    var sky: String? = null

    val skyDes: String
        get() {
            return BaseApplication.application.getString(codeToWeatherString(sky))
        }

    companion object {
        fun getSpeedDes(previousSpeed: Double, currentSpeed: Double): String {
            // Averages the two speeds, e.g. 10.0 and 14.0 give 12.0 before conversion.
            return fengDegree((previousSpeed + currentSpeed) / 2)
        }
    }
}
