// Stand-in for the WayZ location SDK (a device service, not served): a fix with its address.
package com.wayz.location

class WzLocation(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val city: String?,
    val address: String?
)
