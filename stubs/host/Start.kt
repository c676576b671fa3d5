// The start of the app in Robolectric, its host here: the launcher activity through onResume with the
// weather stand-in, one location fix, then each tab in turn with its visible texts printed.
// Run: mvn -B test -Dtest=Start
package host

import android.Manifest
import android.location.Address
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import com.sr.cejuyiczclds.activity.HomeActivity
import kotlinx.android.synthetic.main.activity_home_cjy.*
import kotlinx.android.synthetic.main.item_table_home.view.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.util.Locale

/** Lets the main looper run for three seconds, long enough for the weather stand-in's answers. */
fun waitIdle() = repeat(60) {
    Thread.sleep(50)
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts of the shown TextViews under view, in order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** HomeActivity through onResume, with the location permission and the weather stand-in. */
fun startHome(): ActivityController<HomeActivity> {
    WeatherServer.start()
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    return Robolectric.buildActivity(HomeActivity::class.java).setup()
}

/** One GPS fix at Nanjing, with its address. */
fun fix(activity: HomeActivity, altitude: Double) {
    shadowOf(activity.wayZLocationHelper!!.locationClient!!.geocoder).setFromLocation(listOf(Address(Locale.CHINA).apply {
        locality = "南京市"
        setAddressLine(0, "江苏省南京市玄武区")
    }))
    shadowOf(activity.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 32.06
        longitude = 118.80
        this.altitude = altitude
    })
    waitIdle()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class Start {

    @Test
    fun start() {
        val activity = startHome().get()
        fix(activity, 18.0)
        for (tab in 0 until activity.tableLayout.tabCount) {
            activity.tableLayout.getTabAt(tab)!!.apply { select() }.customView!!.let { println("== " + it.tabTitle.text) }
            waitIdle()
            visibleTexts((activity.homeViewPage.adapter as FragmentPagerAdapter).getItem(tab).requireView()).forEach(::println)
        }
    }
}
