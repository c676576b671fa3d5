package com.elmemex.weather.base

/** The hot-city grid of the city search; each name is in cityidloc-20180625.csv. */
val HOT_CITY = arrayListOf("北京", "上海", "广州", "深圳", "杭州", "南京", "成都", "武汉", "西安")
