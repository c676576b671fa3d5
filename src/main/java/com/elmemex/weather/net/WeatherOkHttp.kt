package com.elmemex.weather.net

import com.elmemex.base.net.BaseOkhttp

object WeatherOkHttp : BaseOkhttp() {

    /** Where the weather API answers; runs and tests point it at their own server. */
    var baseUrl = "http://localhost:8080"

    fun getRealTimeWeather(lat: String, lng: String, callback: RequestCallback, lang: String) =
        get("$baseUrl/$lng,$lat/realtime.json?lang=$lang", callback)

    fun getPredictionDailyWeather(lat: String, lng: String, callback: RequestCallback, lang: String) =
        get("$baseUrl/$lng,$lat/daily.json?lang=$lang", callback)

    fun getPredictionHourlyWeather(lat: String, lng: String, callback: RequestCallback, lang: String) =
        get("$baseUrl/$lng,$lat/hourly.json?lang=$lang", callback)
}
