/*
 * Drives HomeActivity through startHome, which grants fine location, starts the weather server and
 * runs the activity through onResume, and fix, which feeds one GPS fix at Nanjing with an address
 * and then waits. The tests check the analytics event and bar visibility for each tab, and that
 * fixes reach the altitude page, the compass coordinates and the weather city list. They also
 * check that a paused activity ignores fixes until relocate is pressed, that the feet setting
 * converts altitude, that sensor readings turn the dial, and that back asks before exiting. page
 * reads a tab's fragment from the pager's adapter.
 */
package com.sr.cejuyiczclds

import android.app.Activity
import android.app.AlertDialog
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter
import com.elmemex.weather.ui.fragment.HomeFragment_w
import com.sr.cejuyiczclds.activity.HomeActivity
import com.sr.cejuyiczclds.activity.SettingActivity
import host.fix
import host.startHome
import host.visibleTexts
import kotlinx.android.synthetic.main.activity_home_cjy.*
import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.android.synthetic.main.fragment_compass.*
import kotlinx.android.synthetic.main.fragment_map.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class HomeTest {

    private fun HomeActivity.page(tab: Int) = (homeViewPage.adapter as FragmentPagerAdapter).getItem(tab)

    @Test
    fun tabsReportAndSetBars() {
        val activity = startHome().get()
        assertEquals(listOf("海拔", "指南针", "天气", "工具"), visibleTexts(activity.tableLayout))
        // Tab 0 comes last, after the others, because it is already selected when the activity
        // starts. The bar is visible only on tab 0.
        for ((tab, event, bar) in listOf(Triple(1, "10001_compass_tabbar", View.GONE), Triple(2, "10003_weather_forecast_tabbar", View.GONE),
                Triple(3, "10002_tool_tabbar", View.GONE), Triple(0, "10000_altitude_tabbar", View.VISIBLE))) {
            activity.tableLayout.getTabAt(tab)!!.select()
            // The analytics calls only write log lines, so the event name is read from the
            // "MobclickAgent" log tag.
            assertEquals("onEvent $event", ShadowLog.getLogsForTag("MobclickAgent").last().msg)
            assertEquals(bar, activity.tabBar.visibility)
        }
    }

    @Test
    fun fixReachesPagesInTheSetUnit() {
        val home = startHome()
        val activity = home.get()
        fix(activity, 100.0)
        // The altitude page shows the height, the coordinates to four decimals, the geocoded
        // address and a relocate button.
        assertEquals(listOf("海拔 100 米", "纬度 32.0600 经度 118.8000", "江苏省南京市玄武区", "重新定位"), visibleTexts(activity.page(0).requireView()))
        assertEquals("纬度 32.0600 经度 118.8000", activity.page(1).coordinates.text)
        // The fix also updates the location entry at index 0 of HomeFragment_w.citys.
        assertEquals("32.06", HomeFragment_w.citys[0].latitude)

        // While paused, a new fix does not change the altitude. It shows 200 only after relocate
        // and another fix.
        home.pause()
        fix(activity, 200.0)
        assertEquals("海拔 100 米", activity.page(0).altitude.text)
        activity.page(0).relocateButton.performClick()
        fix(activity, 200.0)
        assertEquals("海拔 200 米", activity.page(0).altitude.text)

        // The settings screen is started for a result and built from the same intent, with feet
        // chosen. A canceled result still applies the unit: 200 m shows as 656 ft.
        activity.barSetting.performClick()
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        Robolectric.buildActivity(SettingActivity::class.java, request).setup().get().unitFeet.performClick()
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null)
        assertEquals("海拔 656 英尺", activity.page(0).altitude.text)
    }

    @Test
    fun sensorsTurnTheDial() {
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        // One accelerometer and one magnetometer are registered before the activity starts, so the
        // compass finds both.
        val (gravity, magnetic) = listOf(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD).map { ShadowSensor.newInstance(it).also(sensors::addSensor) }
        val compass = startHome().get().page(1)
        // Gravity along z means the device lies flat. The magnetic reading (22, 0, -40) gives a
        // heading of 270°, and the dial rotates by the negative heading, -270.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, floatArrayOf(0f, 0f, 9.81f)).build())
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetic, floatArrayOf(22f, 0f, -40f)).build())
        assertEquals("270°", compass.degree.text)
        assertEquals(-270f, compass.dial.rotation, 0.01f)
    }

    @Test
    fun backAsksBeforeExit() {
        val activity = startHome().get()
        // The same activity is reused: the negative button must leave it running, then the
        // positive button finishes it. Each dialog must close after its click.
        for ((button, finishing) in listOf(AlertDialog.BUTTON_NEGATIVE to false, AlertDialog.BUTTON_POSITIVE to true)) {
            activity.onBackPressed()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            dialog.getButton(button).performClick()
            ShadowLooper.idleMainLooper()
            assertFalse(dialog.isShowing)
            assertEquals(finishing, activity.isFinishing)
        }
    }
}
