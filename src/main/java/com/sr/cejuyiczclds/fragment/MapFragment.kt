package com.sr.cejuyiczclds.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.elmemex.base.util.SPUtil
import com.sr.cejuyiczclds.R
import com.sr.cejuyiczclds.activity.SettingActivity
import com.wayz.location.WzLocation
import kotlinx.android.synthetic.main.fragment_map.*
import kotlin.math.roundToInt

/** The altitude page: altitude, coordinates and address of the last fix. */
class MapFragment(private val relocate: () -> Unit = {}) : Fragment() {

    private var location: WzLocation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        relocateButton.setOnClickListener { relocate() }
        refreshShow()
    }

    fun receiveLocation(location: WzLocation) {
        this.location = location
        refreshShow()
    }

    /** Shows the last fix again, in the altitude unit that SettingActivity keeps. */
    fun refreshShow() {
        val location = location ?: return
        if (view == null) return
        altitude.text = if (SPUtil.getInstance().getString(SettingActivity.ALTITUDE_UNIT) == SettingActivity.FEET) {
            "海拔 ${(location.altitude / 0.3048).roundToInt()} 英尺"
        } else {
            "海拔 ${location.altitude.roundToInt()} 米"
        }
        latLng.text = getString(R.string.lat_lng, location.latitude, location.longitude)
        address.text = location.address
    }
}
