package com.elmemex.weather.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.weather.R
import com.elmemex.weather.bean.CityBean
import com.elmemex.weather.ui.activity.ManageCityActivity
import com.elmemex.weather.utils.EventBusMsg
import com.elmemex.weather.utils.MsgType
import com.wayz.location.WzLocation
import kotlinx.android.synthetic.main.fragment_home_w.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The weather tab: a page per city of citys, the location's city first. */
class HomeFragment_w : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        citys.clear()
        GsonUtils.parseObject(SPUtil.getInstance().getString(CITYS_KEY), Array<CityBean>::class.java)?.let { citys.addAll(it) }
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_home_w, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        cityPager.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = WeatherFragmentNew.newInstance(citys[position])

            override fun getCount() = citys.size

            // Pages are made anew after each change of citys.
            override fun getItemPosition(`object`: Any) = PagerAdapter.POSITION_NONE
        }
        cityPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showCityName()
        })
        manageCity.setOnClickListener { startActivity(Intent(context, ManageCityActivity::class.java)) }
        showCityName()
    }

    private fun showCityName() {
        cityName.text = citys.getOrNull(cityPager.currentItem)?.cityName
    }

    /** Saves citys and remakes the pages, then shows the page at [show] (the current one when null). */
    private fun citysChanged(show: Int? = null) {
        SPUtil.getInstance().putString(CITYS_KEY, GsonUtils.parseToJsonString(citys))
        if (view == null) return
        cityPager.adapter?.notifyDataSetChanged()
        show?.let { cityPager.currentItem = it }
        showCityName()
    }

    fun receiveLocation(location: WzLocation) {
        val city = CityBean().apply {
            cityCode = LOCATION_CODE
            cityName = location.city
            address = location.address
            latitude = location.latitude.toString()
            longitude = location.longitude.toString()
        }
        val old = citys.firstOrNull()?.takeIf { it.cityCode == LOCATION_CODE }
        if (old == null) citys.add(0, city) else citys[0] = city
        if (old?.latitude != city.latitude || old?.longitude != city.longitude) citysChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(msg: EventBusMsg) {
        when (msg.type) {
            MsgType.addCity -> {
                val city = msg.data as CityBean
                val index = citys.indexOfFirst { it.cityCode == city.cityCode }
                if (index < 0) citys.add(city)
                citysChanged(if (index < 0) citys.size - 1 else index)
            }
            MsgType.deleteCity -> {
                val city = msg.data as CityBean
                citys.removeAll { it.cityCode == city.cityCode }
                citysChanged()
            }
            MsgType.chooseCity -> if (view != null) cityPager.currentItem = msg.data as Int
            null -> {}
        }
    }

    companion object {
        val citys = ArrayList<CityBean>()

        private const val CITYS_KEY = "citys"

        /** The code of the location's city, always citys[0]. */
        const val LOCATION_CODE = "location"
    }
}
