package com.elmemex.weather.ui.activity

/** The weather API's languages; `name` is sent as its lang parameter. */
enum class Language {
    zh_CN, en_US
}
