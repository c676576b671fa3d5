package com.elmemex.base.util

import android.content.Context
import com.elmemex.base.BaseApplication

class SPUtil private constructor() {

    private val sp = BaseApplication.application.getSharedPreferences("sp", Context.MODE_PRIVATE)

    fun getString(key: String?): String? = sp.getString(key, null)

    fun putString(key: String?, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    companion object {
        fun getInstance() = SPUtil()
    }
}
