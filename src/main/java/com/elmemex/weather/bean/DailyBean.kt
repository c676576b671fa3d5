/*
 * Holds one day of forecast data as nullable raw fields and builds display strings through
 * computed getters. Most of these getters return an empty string when their raw value is null.
 * Formatting is handed to helpers in the utils package (weather code to text or icon, wind, AQI,
 * weekday) and to a localized date pattern read from app resources. The companion's isToday and
 * isTomorrow compare a yyyy-MM-dd string with the current or next day. Both format that day
 * through one shared Date and SimpleDateFormat.
 */
package com.elmemex.weather.bean

import com.elmemex.base.BaseApplication
import com.elmemex.weather.R
import com.elmemex.weather.ui.activity.HomeActivity_w
import com.elmemex.weather.ui.activity.Language
import com.elmemex.weather.utils.aqiToDegree
import com.elmemex.weather.utils.codeToWeatherImageId
import com.elmemex.weather.utils.codeToWeatherString
import com.elmemex.weather.utils.dateToWeek
import com.elmemex.weather.utils.fengDegree
import com.elmemex.weather.utils.fengXiang
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

class DailyBean{

    /**
     * Expected in yyyy-MM-dd form; dateDes and weekDes parse it, and isToday or isTomorrow can be
     * compared against it.
     */
    var date: String? = null

    val dateDes: String
        get() {
            date?.let {
                // Only a split into exactly three parts is formatted; anything else yields an
                // empty string. The month and day parts must be numeric because toInt is applied
                // to them.
                val arr = it.split("-")
                if (arr.size == 3) {
                    val month = arr[1].toInt()
                    val day = arr[2].toInt()
                    // Outside Chinese, the month is passed as an English name. For example, parts
                    // "03" and "05" give index 2, so "March" and "5", because toInt drops the
                    // leading zero.
                    if (HomeActivity_w.language != Language.zh_CN) {
                        val monthDes = when (month - 1) {
                            0 -> "January"
                            1 -> "February"
                            2 -> "March"
                            3 -> "April"
                            4 -> "May"
                            5 -> "June"
                            6 -> "July"
                            7 -> "August"
                            8 -> "September"
                            9 -> "October"
                            10 -> "November"
                            11 -> "December"
                            else -> "Undecimber"
                        }
                        return String.format(dateResStr, monthDes, day.toString())
                    }
                    // For Chinese, the month is passed as a number, e.g. "03" becomes "3".
                    return String.format(dateResStr, month.toString(), day.toString())
                }
            }
            return ""
        }

    /**
     * The pattern "0" formats to a whole number with no decimals, e.g. 23.6 becomes "24".
     */
    private val df = DecimalFormat("0")

    var skycon: String? = null

    val skyconDes: String
        get() {
            return BaseApplication.application.getString(codeToWeatherString(skycon))
        }

    val skyconIcon: Int
        get() {
            return codeToWeatherImageId(skycon)
        }

    val weekDes: String
        get() {
            return date?.let { dateToWeek("yyyy-MM-dd", it) } ?: ""
        }

    var minTemperature: Double? = null

    val minTemperatureDes: String
        get() {
            return minTemperature?.let { df.format(it) } ?: ""
        }

    var maxTemperature: Double? = null

    val maxTemperatureDes: String
        get() {
            return maxTemperature?.let { df.format(it) } ?: ""
        }

    var aqiAvg: Double? = null

    val aqiAvgDes: String
        get() {
            // Adding 0.5 before truncating rounds positive averages to the nearest integer, e.g.
            // 74.6 becomes 75.1 and then 75.
            return aqiAvg?.let { aqiToDegree((it + 0.5).toInt()) } ?: ""
        }

    var speedAvg: Double? = null

    val speedAvgDes: String
        get() {
            return speedAvg?.let { fengDegree(it) } ?: ""
        }

    var directionAvg: Double? = null

    val directionDes: String
        get() {
            return directionAvg?.let { fengXiang(it) } ?: ""
        }

    var presAvg: Double? = null

    val presAvgDes: String
        get() {
            // The value is divided by 1000 and shown as a whole number, e.g. 101325 becomes
            // 101.325 and then "101kPa".
            return presAvg?.let {
                "${df.format(it / 1000)}kPa"
            } ?: ""
        }

    var ultravioletDesc: String? = null

    var comfortDesc: String? = null

    var carWashingDesc: String? = null

    var coldRiskDesc: String? = null

    var dressingDes: String? = null


    companion object {

        // Date format string taking a month and a day
        private val dateResStr by lazy { BaseApplication.application.getString(R.string.date_des) }

        /**
         * sdf and date_ are shared by both date helpers; each call overwrites date_.time before
         * formatting.
         */
        private val sdf = SimpleDateFormat("yyyy-MM-dd")
        private val date_ = Date()

        private fun getTodayDate(): String {
            date_.time = System.currentTimeMillis()
            return sdf.format(date_)
        }

        private fun getTomorrowDate(): String {
            // Adds 86,400,000 ms to the current time, formatted in the default time zone.
            date_.time = System.currentTimeMillis() + 24 * 60 * 60 * 1000
            return sdf.format(date_)
        }

        /**
         * Exact string comparison, so the argument must use the same zero-padded yyyy-MM-dd form.
         */
        fun isToday(date: String): Boolean {
            return getTodayDate() == date
        }

        fun isTomorrow(date: String): Boolean {
            return getTomorrowDate() == date
        }
    }
}
