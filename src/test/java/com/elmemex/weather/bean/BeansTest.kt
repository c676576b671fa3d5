/*
 * Checks under Robolectric the display strings that DailyBean and HourlyBean derive from raw
 * values. day builds a DailyBean with a fixed date, temperatures, pressure and sky, and a chosen
 * AQI, wind speed and direction. texts lists its nine derived strings in a fixed order, so each
 * assertion compares the whole list or a slice of it.
 */
package com.elmemex.weather.bean

import com.elmemex.weather.R
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class BeansTest {

    private fun day(aqi: Double, speed: Double, direction: Double) = DailyBean().apply {
        date = "2026-03-09"
        minTemperature = 21.5
        maxTemperature = 22.5
        aqiAvg = aqi
        speedAvg = speed
        directionAvg = direction
        presAvg = 101325.0
        skycon = "STORM_RAIN"
    }

    private fun DailyBean.texts() = listOf(dateDes, weekDes, minTemperatureDes, maxTemperatureDes, aqiAvgDes, speedAvgDes, directionDes, presAvgDes, skyconDes)

    @Test
    fun dailyTexts() {
        // With min 21.5 and max 22.5 both temperatures show "22", 101325 pressure shows "101kPa",
        // and 2026-03-09 gives its weekday text.
        assertEquals(listOf("March 9", "星期一", "22", "22", "中度污染", "4级", "北风", "101kPa", "暴雨"), day(150.5, 28.9, 337.5).texts())
        // These inputs sit just below the first case's (149.4 against 150.5, 29.0 against 28.9,
        // 337.4 against 337.5) and give different texts, so each threshold lies between the paired
        // values. Indices 4 to 6 are AQI, speed and direction.
        assertEquals(listOf("轻度污染", "5级", "西北风"), day(149.4, 29.0, 337.4).texts().subList(4, 7))
        // A negative direction of -270 still yields a named direction.
        assertEquals(listOf("优", "0级", "东风"), day(50.4, 0.9, -270.0).texts().subList(4, 7))
        assertEquals(listOf("严重污染", "12级", "南风"), day(300.5, 118.0, 180.0).texts().subList(4, 7))
        assertEquals(R.drawable.weather_rain, day(0.0, 0.0, 0.0).skyconIcon)
        // An untouched DailyBean gives empty strings everywhere except the sky text, which falls
        // back to "未知".
        assertEquals(listOf("", "", "", "", "", "", "", "", "未知"), DailyBean().texts())
        // A date with slashes that does not parse gives an empty date text rather than an
        // exception.
        assertEquals("", DailyBean().apply { date = "2026/03/09" }.dateDes)
    }

    @Test
    fun hourlyTexts() {
        val hour = HourlyBean().apply {
            dateTime = "2026-03-09 14:00"
            temperature = 9.5
            aqi = 51
            sky = "LIGHT_RAIN"
        }
        assertEquals(listOf("14:00", "9.5°", "良", "小雨"), listOf(hour.dateTimeDes, hour.temperatureDes, hour.aqiDes, hour.skyDes))
        // Two speed values together map to a single level text.
        assertEquals("5级", HourlyBean.getSpeedDes(27.0, 31.0))
        val unknown = HourlyBean().apply { dateTime = "14:00" }
        // With a time-only dateTime and nothing else set, the date, temperature and sky texts fall
        // back to "未知", while AQI gives an empty string.
        assertEquals(listOf("未知", "未知", "", "未知"), listOf(unknown.dateTimeDes, unknown.temperatureDes, unknown.aqiDes, unknown.skyDes))
    }
}
