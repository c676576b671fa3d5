/*
 * Hosts four pages in a ViewPager (map, compass, weather, tools), each with a custom tab view, and
 * sends location fixes from one WayZLocationHelper to three of those pages. The helper is created
 * in initView, started in onResume and stopped in onPause and onDestroy; the map fragment's
 * callback can also start it. Selecting a page logs an analytics event and sets the tab bar's
 * visibility, its background and the status-bar font shade. Coming back from SettingActivity calls
 * refreshShow on the map fragment.
 */
package com.sr.cejuyiczclds.activity

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elmemex.ad.BackDialog
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.WayZLocationHelper
import com.elmemex.weather.ui.fragment.HomeFragment_w as HomeFragment
import com.sr.cejuyiczclds.R
import com.sr.cejuyiczclds.fragment.CompassFragment
import com.sr.cejuyiczclds.fragment.MapFragment
import com.sr.cejuyiczclds.fragment.ToolsFragment
import com.umeng.analytics.MobclickAgent
import com.wayz.location.WzLocation
import kotlinx.android.synthetic.main.activity_home_cjy.*
import kotlinx.android.synthetic.main.item_table_home.view.*

/**
 * 首页
 */
class HomeActivity : BaseActivity() , WayZLocationHelper.LocationListener{

    // The callback handed to MapFragment restarts location updates; because of the ?. call it does
    // nothing if it runs before initView has assigned the helper.
    private val mapFragment by lazy {
        MapFragment{
            wayZLocationHelper?.start()
        }
    }
    private val compassFragment by lazy {
        CompassFragment()
    }

    private val toolsFragment by lazy {
        ToolsFragment()
    }

    private val homeFragment by lazy {
        HomeFragment()
    }
    // Building this list reads every lazy property, so all four fragments are created with the
    // activity, and the adapter and receiveLocation share these same instances. The list order
    // fixes page indexes (0 map, 1 compass, 2 weather, 3 tools), and tabText and tabIcon are read
    // with the same index, so all three lists must stay aligned.
    private val fragments = listOf(mapFragment, compassFragment, homeFragment, toolsFragment)
    private val tabText = listOf(R.string.haiba, R.string.zhinanzhen, R.string.weather, R.string.tools)
    private val tabIcon = listOf(
        R.drawable.selector_haiba,
        R.drawable.selector_zhinanzhen,
        R.drawable.selector_weather,
        R.drawable.selector_gongju
    )

    var wayZLocationHelper : WayZLocationHelper? = null

    override fun getLayoutId() = R.layout.activity_home_cjy

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }

    override fun initView() {
        wayZLocationHelper = WayZLocationHelper(this@HomeActivity,this)
        homeViewPage.setNoScroll(true)
        homeViewPage.adapter = MyViewPageAdapter()
        tableLayout.setupWithViewPager(homeViewPage)
        // Inside apply, tabTitle and tabIcon resolve to the views of the inflated tab item, so the
        // activity's tabIcon list needs the this@HomeActivity qualifier.
        for (i in 0 until tableLayout.tabCount) {
            val tab = tableLayout.getTabAt(i) ?: continue
            tab.customView = LayoutInflater.from(this).inflate(R.layout.item_table_home, tableLayout, false)
                ?.apply {
                    tabTitle.setText(tabText[i])
                    tabIcon.setImageResource(this@HomeActivity.tabIcon[i])
                }
        }
        barSetting.setOnClickListener {
            // Started for a result so that onActivityResult can refresh the map page when the
            // settings screen closes.
            startActivityForResult(
                Intent(this@HomeActivity, SettingActivity::class.java),
                TO_SETTING_REQUEST_CODE
            )
        }
        homeViewPage.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // For example, selecting position 1 hides tabBar, makes the root transparent and sets
            // a light status-bar font. Position 3 only changes the font, so tabBar keeps whatever
            // visibility and background the previous page set.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0->{
                        MobclickAgent.onEvent(this@HomeActivity,"10000_altitude_tabbar")
                        tabBar.visibility = View.VISIBLE
                        tabBarRoot.setBackgroundResource(R.drawable.shape_home_bar_bg)
                        mImmersionBar.statusBarDarkFont(false).init()
                    }
                    1-> {
                        MobclickAgent.onEvent(this@HomeActivity,"10001_compass_tabbar")
                        tabBar.visibility = View.GONE
                        tabBarRoot.setBackgroundColor(Color.TRANSPARENT)
                        mImmersionBar.statusBarDarkFont(false).init()
                    }
                    2->{
                        MobclickAgent.onEvent(this@HomeActivity,"10003_weather_forecast_tabbar")
                        tabBar.visibility = View.GONE
                        tabBarRoot.setBackgroundColor(Color.TRANSPARENT)
                        mImmersionBar.statusBarDarkFont(false).init()
                    }
                    3 ->{
                        MobclickAgent.onEvent(this@HomeActivity,"10002_tool_tabbar")
                        mImmersionBar.statusBarDarkFont(true).init()
                    }
                }
            }

        })
        // The limit is larger than the three other pages, so every fragment stays loaded while the
        // user switches tabs.
        homeViewPage.offscreenPageLimit = 4
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        // Paired with stop in onPause, so location fixes arrive only while the activity is in the
        // foreground.
        wayZLocationHelper?.start()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        wayZLocationHelper?.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        wayZLocationHelper?.stop()
    }

    companion object {
        const val TO_SETTING_REQUEST_CODE = 1254
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code is checked; resultCode and data are ignored, so the map refreshes
        // even when settings is closed without a result.
        if (requestCode == TO_SETTING_REQUEST_CODE){
            for (fragment in fragments){
                if (fragment is MapFragment){
                    fragment.refreshShow()
                }
            }
        }
    }

    inner class MyViewPageAdapter : FragmentPagerAdapter(supportFragmentManager) {

        override fun getItem(position: Int): Fragment {
            // Returns the prebuilt instance for each position instead of creating a new fragment.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }

    override fun onBackPressed() {
        // super is not called, so the back key shows the dialog instead of finishing the activity.
        BackDialog(this).show()
    }

    override fun receiveLocation(location: WzLocation) {
        // Each fix goes to the map, weather and compass pages; the tools page gets none.
        mapFragment.receiveLocation(location)
        homeFragment.receiveLocation(location)
        compassFragment.receiveLocation(location)
    }
}
