package com.elmemex.weather.bean

/** The three parts of one city's weather, cached together under the city code. */
class CityWeather {
    var realTimeBean: WeatherRealTimeBean? = null
    var daily: WeatherDailyBean? = null
    var hourly: WeatherHourlyBean? = null
}

class WeatherRealTimeBean(val result: Result?) {
    class Result(val temperature: Double?, val skycon: String?)
}

class WeatherDailyBean(val result: Result?) {
    class Result(val daily: Daily?)

    class Daily(
        val astro: List<Astro>?,
        val temperature: List<Temperature>?,
        val skycon: List<Value<String>>?,
        val aqi: List<Average<Double>>?,
        val wind: List<Average<Wind>>?,
        val pres: List<Average<Double>>?,
        val ultraviolet: List<Desc>?,
        val comfort: List<Desc>?,
        val carWashing: List<Desc>?,
        val coldRisk: List<Desc>?,
        val dressing: List<Desc>?
    )

    class Astro(val date: String?, val sunrise: Time?, val sunset: Time?)
    class Time(val time: String?)
    class Temperature(val date: String?, val max: Double?, val min: Double?)
    class Value<T>(val date: String?, val value: T?)
    class Average<T>(val avg: T?)
    class Wind(val speed: Double?, val direction: Double?)
    class Desc(val desc: String?)
}

class WeatherHourlyBean(val result: Result?) {
    class Result(val hourly: Hourly?)

    class Hourly(
        val temperature: List<Value<Double>>?,
        val skycon: List<Value<String>>?,
        val aqi: List<Value<Int>>?,
        val wind: List<WeatherDailyBean.Wind>?
    )

    class Value<T>(val datetime: String?, val value: T?)
}
