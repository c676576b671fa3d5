package com.elmemex.weather.ui.activity

import java.util.Locale

object HomeActivity_w {

    /** Chinese where the default locale is, English elsewhere. */
    val language: Language
        get() = if (Locale.getDefault().language == Locale.CHINESE.language) Language.zh_CN else Language.en_US
}
