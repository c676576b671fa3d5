// Stand-in for the WayZ location SDK (a device service, not served): its client takes GPS fixes from
// Android's LocationManager and their address from Geocoder.
package com.wayz.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import java.io.IOException

class WzLocationClient(private val context: Context, private val listener: (WzLocation) -> Unit) : LocationListener {

    var isStarted = false
        private set

    private val manager get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val geocoder = Geocoder(context)

    /** Without the location permission no fix comes, as with the SDK. */
    @SuppressLint("MissingPermission")
    fun start() {
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000L, 1f, this)
            isStarted = true
        } catch (e: SecurityException) {
        }
    }

    fun stop() {
        manager.removeUpdates(this)
        isStarted = false
    }

    override fun onLocationChanged(location: Location) {
        val address = try {
            geocoder.getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
        } catch (e: IOException) {
            null
        }
        listener(WzLocation(location.latitude, location.longitude, location.altitude, address?.locality, address?.getAddressLine(0)))
    }
}

class WzLocation(val latitude: Double, val longitude: Double, val altitude: Double, val city: String?, val address: String?)
