/*
 * Checks the weather fragments in a Chinese locale against the local WeatherServer. show starts
 * the server, adds the fragment to a fresh FragmentActivity's content view, and lets the main
 * looper run for about three seconds so the HTTP answers arrive before any assertion. The first
 * test checks the texts a city page shows and the cache it writes to SPUtil under the city code.
 * It also checks that a failing hourly endpoint gives a toast and no cache. The second test drives
 * HomeFragment_w through a location fix and EventBus messages, then checks that a new fragment
 * rebuilds the static citys list.
 */
package com.elmemex.weather.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.weather.bean.CityBean
import com.elmemex.weather.bean.CityWeather
import com.elmemex.weather.ui.activity.ManageCityActivity
import com.elmemex.weather.ui.fragment.HomeFragment_w
import com.elmemex.weather.ui.fragment.WeatherFragmentNew
import com.elmemex.weather.utils.EventBusMsg
import com.elmemex.weather.utils.MsgType
import com.wayz.location.WzLocation
import host.WeatherServer
import host.visibleTexts
import host.waitIdle
import kotlinx.android.synthetic.main.fragment_home_w.*
import org.greenrobot.eventbus.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import java.time.LocalDate
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh-rCN")
class WeatherTest {

    private fun city(code: String, name: String, latitude: String, longitude: String) = CityBean().apply {
        cityCode = code
        cityName = name
        this.latitude = latitude
        this.longitude = longitude
    }

    private fun <T : Fragment> show(fragment: T): T {
        // The server is created once and WeatherOkHttp is pointed at its port on every call.
        WeatherServer.start()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitIdle()
        return fragment
    }

    @Test
    fun cityPageShowsAndCachesWeather() {
        // The server answers with the place nearest these coordinates, and the expected texts come
        // from that place's values.
        val texts = visibleTexts(show(WeatherFragmentNew.newInstance(city("101020100", "上海", "31.23", "121.47"))).requireView())
        // The server dates its days from today, so the expected daily line is built from
        // LocalDate.now().
        val today = LocalDate.now()
        assertTrue(texts.toString(), texts.containsAll(listOf("11°", "阴", "日出 06:43  日落 16:54", "紫外线 最弱  舒适度 较冷  洗车 较适宜\n感冒 较易发  穿衣 冷",
            "今天 ${today.monthValue}月${today.dayOfMonth}日  阴  7~13°  优  东北风2级  102kPa")))
        // Hourly rows end with identical values because the server repeats one place's values for
        // every hour. "加载中…" must be gone once loading finished.
        assertTrue(texts.any { it.startsWith("明天 ") } && texts.any { it.endsWith(":00  11.2°  阴  优  2级") } && "加载中…" !in texts)
        val cached = GsonUtils.parseObject(SPUtil.getInstance().getString("101020100"), CityWeather::class.java)
        // The cache holds the 11.2 current temperature, 5 days and 12 hours, matching the server's
        // 0 until 5 and 0 until 12 ranges.
        assertEquals(listOf(11.2, 5, 12), listOf(cached?.realTimeBean?.result?.temperature,
            cached?.daily?.result?.daily?.temperature?.size, cached?.hourly?.result?.hourly?.temperature?.size))

        // Only hourly.json answers 500. failing is reset at once so later requests succeed.
        WeatherServer.failing = "hourly.json"
        show(WeatherFragmentNew.newInstance(city("101280101", "广州", "23.13", "113.26")))
        WeatherServer.failing = null
        assertEquals("天气获取失败", ShadowToast.getTextOfLatestToast())
        // When one of the requests fails, nothing is cached for the city.
        assertNull(SPUtil.getInstance().getString("101280101"))
    }

    @Test
    fun citysFollowLocationAndEvents() {
        val home = show(HomeFragment_w())
        // A fix at Nanjing fills the location entry.
        home.receiveLocation(WzLocation(32.06, 118.8, 10.0, "南京市", "江苏省南京市"))
        val beijing = city("101010100", "北京", "39.9", "116.4")
        // The same city added twice leaves a single entry, and the header shows it.
        repeat(2) { EventBus.getDefault().post(EventBusMsg(MsgType.addCity, beijing)) }
        assertEquals(listOf("location", "101010100"), HomeFragment_w.citys.map { it.cityCode })
        assertEquals("北京", home.cityName.text)
        // chooseCity with index 0 switches back to the location city.
        EventBus.getDefault().post(EventBusMsg(MsgType.chooseCity, 0))
        assertEquals("南京市", home.cityName.text)
        home.manageCity.performClick()
        assertEquals(ManageCityActivity::class.java.name, shadowOf(home.activity).nextStartedActivity.component?.className)

        // The fragment is removed and the static list cleared, so the new HomeFragment_w must
        // restore both cities itself. The location entry is named after the earlier fix.
        home.parentFragmentManager.beginTransaction().remove(home).commitNow()
        HomeFragment_w.citys.clear()
        val restarted = show(HomeFragment_w())
        assertEquals(listOf("南京市", "北京"), HomeFragment_w.citys.map { it.cityName })
        // deleteCity drops Beijing, and the pager adapter shrinks to one page.
        EventBus.getDefault().post(EventBusMsg(MsgType.deleteCity, HomeFragment_w.citys[1]))
        assertEquals(listOf("location"), HomeFragment_w.citys.map { it.cityCode })
        assertEquals(1, restarted.cityPager.adapter!!.count)
    }
}
