package com.elmemex.weather.bean

import com.elmemex.weather.utils.codeToWeatherImageId
import java.text.DecimalFormat

class CityBean {
    var cityCode: String? = null
    var cityName: String? = null
    var address: String? = null
    var latitude: String? = null
    var longitude: String? = null
}

/** A row of the bundled city lists. */
class CityDataBean(
    val id: String?,
    val province: String?,
    val city: String?,
    val county: String?,
    val latitude: String?,
    val longitude: String?
) {
    /** The smallest place that the row names. */
    val showCity: String?
        get() = if (county.isNullOrBlank()) city else county

    val address: String
        get() = listOf(province, city, county).filter { !it.isNullOrBlank() }.distinct().joinToString(" ")
}

class ManageCityBean {
    var city: String? = null
    var address: String? = null
    var skycon: String? = null
    var temperature: Double? = null

    val wendu: String
        get() = temperature?.let { "${DecimalFormat("0").format(it)}°" } ?: ""

    val image: Int?
        get() = skycon?.let { codeToWeatherImageId(it) }
}
