package com.elmemex.base.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    private fun activeNetwork(context: Context) =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    fun isAvailable(context: Context) = activeNetwork(context)?.isAvailable == true

    fun isConnected(context: Context) = activeNetwork(context)?.isConnected == true
}
