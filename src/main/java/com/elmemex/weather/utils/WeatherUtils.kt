package com.elmemex.weather.utils

import com.elmemex.base.BaseApplication
import com.elmemex.weather.R
import com.elmemex.weather.bean.CityDataBean
import java.io.InputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

/** China's AQI bands. */
fun aqiToDegree(aqi: Int): String = when {
    aqi <= 50 -> "优"
    aqi <= 100 -> "良"
    aqi <= 150 -> "轻度污染"
    aqi <= 200 -> "中度污染"
    aqi <= 300 -> "重度污染"
    else -> "严重污染"
}

/** Lower bounds in km/h of Beaufort levels 1 to 12. */
private val beaufort = doubleArrayOf(1.0, 6.0, 12.0, 20.0, 29.0, 39.0, 50.0, 62.0, 75.0, 89.0, 103.0, 118.0)

/** The Beaufort level of a wind speed in km/h. */
fun fengDegree(speed: Double) = "${beaufort.count { speed >= it }}级"

private val directions = arrayOf("北风", "东北风", "东风", "东南风", "南风", "西南风", "西风", "西北风")

/** The wind direction of an angle in degrees clockwise from north (where the wind comes from). */
fun fengXiang(degrees: Double) = directions[(((degrees % 360 + 360) % 360 + 22.5) / 45).toInt() % 8]

private val weekDays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

/** The weekday of a date in the given format; "" when it does not parse. */
fun dateToWeek(format: String, date: String): String = try {
    val calendar = Calendar.getInstance()
    calendar.time = SimpleDateFormat(format).parse(date)!!
    weekDays[calendar.get(Calendar.DAY_OF_WEEK) - 1]
} catch (e: ParseException) {
    ""
}

/** The string sky_<code> of a skycon code, unknown for other codes. */
fun codeToWeatherString(code: String?): Int = BaseApplication.application.run {
    resources.getIdentifier("sky_$code", "string", packageName).takeIf { it != 0 } ?: R.string.unknown
}

fun codeToWeatherImageId(code: String?): Int = when {
    code == null -> R.drawable.weather_unknown
    code.startsWith("CLEAR") -> R.drawable.weather_clear
    code.contains("CLOUDY") -> R.drawable.weather_cloudy
    code.endsWith("RAIN") -> R.drawable.weather_rain
    code.endsWith("SNOW") -> R.drawable.weather_snow
    code.endsWith("HAZE") || code == "FOG" -> R.drawable.weather_fog
    code == "DUST" || code == "SAND" || code == "WIND" -> R.drawable.weather_wind
    else -> R.drawable.weather_unknown
}

/** One CityDataBean per row after the header: id,province,city,county,latitude,longitude. */
fun InputStream.readCsv(): ArrayList<Any> = bufferedReader().useLines { lines ->
    lines.drop(1).filter { it.isNotBlank() }.mapTo(ArrayList()) {
        val cells = it.split(",")
        CityDataBean(cells[0], cells[1], cells[2], cells[3], cells[4], cells[5])
    }
}

enum class MsgType {
    addCity, chooseCity, deleteCity
}

class EventBusMsg(var type: MsgType? = null, var data: Any? = null)
