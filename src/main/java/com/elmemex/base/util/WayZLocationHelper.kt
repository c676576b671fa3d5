package com.elmemex.base.util

import android.content.Context
import com.wayz.location.WzLocation
import com.wayz.location.WzLocationClient

class WayZLocationHelper(val context: Context, val listener: LocationListener) {
    var locationClient: WzLocationClient? = null

    init {
        locationClient = WzLocationClient(context) { listener.receiveLocation(it) }
    }

    fun start() {
        // A repeated start stops the running client first, so each call begins a fresh session.
        stop()
        locationClient?.start()
    }

    fun stop() {
        // Calling stop before start, or calling it twice, does nothing.
        if (locationClient?.isStarted == true) {
            locationClient?.stop()
        }
    }

    interface LocationListener {
        fun receiveLocation(location: WzLocation)
    }
}
