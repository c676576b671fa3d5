/*
 * Drives the city activities under Robolectric and checks what they post on the default EventBus.
 * The instance subscribes before each test and unsubscribes after, so onEvent collects every
 * EventBusMsg posted during a test into events, in posting order. The assertions then read types
 * and data from that list. tap idles the main looper first, so the RecyclerView has bound its rows
 * before a view holder is looked up. choose opens ChooseCityActivity, then either taps a hot city
 * or types a query and taps a search result.
 */
package com.elmemex.weather.ui

import android.app.AlertDialog
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.weather.bean.CityBean
import com.elmemex.weather.bean.CityWeather
import com.elmemex.weather.bean.WeatherRealTimeBean
import com.elmemex.weather.ui.activity.ChooseCityActivity
import com.elmemex.weather.ui.activity.ManageCityActivity
import com.elmemex.weather.ui.fragment.HomeFragment_w
import com.elmemex.weather.utils.EventBusMsg
import com.elmemex.weather.utils.MsgType
import host.visibleTexts
import kotlinx.android.synthetic.main.activity_choose_city.*
import org.greenrobot.eventbus.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class CityTest {

    // JUnit makes a new instance for each test method, so this list starts empty in every test.
    private val events = ArrayList<EventBusMsg>()

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() = EventBus.getDefault().unregister(this)

    @Subscribe
    fun onEvent(msg: EventBusMsg) {
        events += msg
    }

    private fun RecyclerView.tap(row: Int, long: Boolean = false) {
        ShadowLooper.idleMainLooper()
        // The !! fails the test if the row has no bound view holder at that position.
        findViewHolderForAdapterPosition(row)!!.itemView.run { if (long) performLongClick() else performClick() }
    }

    @Test
    fun manageCities() {
        // HomeFragment_w.citys is static and shared. It gets the location entry and one coded city
        // before the activity starts.
        HomeFragment_w.citys += listOf("location", "101010100").map { code -> CityBean().apply { cityCode = code; cityName = code } }
        // Weather cached under the city code lets the manage screen show a temperature: 6.4 is
        // displayed as "6°".
        SPUtil.getInstance().putString("101010100", GsonUtils.parseToJsonString(CityWeather().apply {
            realTimeBean = WeatherRealTimeBean(WeatherRealTimeBean.Result(6.4, "CLEAR_DAY"))
        }))
        val activity = Robolectric.buildActivity(ManageCityActivity::class.java).setup().get()
        val rows = activity.findViewById<RecyclerView>(com.elmemex.weather.R.id.searchResultView)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("城市管理", "location", "101010100", "6°"), visibleTexts(activity.window.decorView))
        // Each row is long-pressed and the dialog confirmed. Row 0, the location city, is refused
        // with a toast, and only row 1 posts deleteCity.
        for (row in 0..1) {
            rows.tap(row, long = true)
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
        }
        assertEquals("定位城市不能删除", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(MsgType.deleteCity), events.map { it.type })
        assertEquals("101010100", (events[0].data as CityBean).cityCode)
        // Idles again so the list shows the row removal.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("城市管理", "location"), visibleTexts(activity.window.decorView))
        // A short tap on row 0 posts chooseCity with index 0 and finishes the activity.
        rows.tap(0)
        assertEquals(MsgType.chooseCity to 0, events[1].type to events[1].data)
        assertTrue(activity.isFinishing)
    }

    private fun choose(query: String?, row: Int) {
        val activity = Robolectric.buildActivity(ChooseCityActivity::class.java).setup().get()
        // A null query picks from hotCity instead of the search results.
        if (query == null) activity.hotCity.tap(row) else {
            activity.textSearch.setText(query)
            activity.searchResultView.tap(row)
        }
    }

    @Test
    fun searchGlobalCities() {
        choose("Manhattan", 0)
        val city = events.single().data as CityBean
        // A global search result carries an id-style code and string coordinates.
        assertEquals(listOf("5128581", "Manhattan", "40.7831", "-73.9712"), listOf(city.cityCode, city.cityName, city.latitude, city.longitude))
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    fun searchChineseCitiesAndHotCities() {
        // Row 1 of the "江苏" results is "江宁", and the first hot city is "北京", as the next assertion
        // shows.
        choose("江苏", 1)
        choose(null, 0)
        assertEquals(listOf("江宁", "北京"), events.map { (it.data as CityBean).cityName })
        // With no active network, the third search posts nothing and a toast reports the failure.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        choose("上海", 0)
        assertEquals(2, events.size)
        assertEquals("没有网络，添加城市失败", ShadowToast.getTextOfLatestToast())
    }
}
