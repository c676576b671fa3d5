package com.sr.cejuyiczclds.fragment

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sr.cejuyiczclds.R
import com.wayz.location.WzLocation
import kotlinx.android.synthetic.main.fragment_compass.*
import kotlin.math.roundToInt

class CompassFragment : Fragment(), SensorEventListener {

    private val sensorManager by lazy { requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    private var location: WzLocation? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_compass, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        location?.let { receiveLocation(it) }
    }

    override fun onResume() {
        super.onResume()
        for (type in intArrayOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD)) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(type), SensorManager.SENSOR_DELAY_UI)
        }
    }

    override fun onPause() {
        super.onPause()
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        event.values.copyInto(if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) gravity else geomagnetic, 0, 0, 3)
        val rotation = FloatArray(9)
        // False until both sensors have given a reading.
        if (SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)) {
            val orientation = SensorManager.getOrientation(rotation, FloatArray(3))
            val heading = (Math.toDegrees(orientation[0].toDouble()) + 360) % 360
            dial.rotation = -heading.toFloat()
            degree.text = "${heading.roundToInt() % 360}°"
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    fun receiveLocation(location: WzLocation) {
        this.location = location
        if (view != null) coordinates.text = getString(R.string.lat_lng, location.latitude, location.longitude)
    }
}
