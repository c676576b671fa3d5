package com.elmemex.base.util

import com.google.gson.Gson
import com.google.gson.JsonParseException

object GsonUtils {

    private val gson = Gson()

    /** Null for null, blank or malformed JSON. */
    fun <T> parseObject(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null
        }
    }

    fun parseToJsonString(any: Any): String = gson.toJson(any)
}
