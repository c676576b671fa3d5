/*
 * Shows the saved cities with each one's cached sky condition and temperature, and lets the user
 * pick or remove a city. Rows are built from HomeFragment_w.citys and the weather JSON cached
 * under each city code. A tap, or a confirmed long press, is posted on the default EventBus, and a
 * removal also drops the row here. Row positions are used as indexes into HomeFragment_w.citys, so
 * both lists must keep the same order.
 */
package com.elmemex.weather.ui.activity

import android.content.Intent
import android.view.View
import android.app.AlertDialog
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.elmemex.ad.manager.AdController
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.GsonUtils
import com.elmemex.base.util.SPUtil
import com.elmemex.base.util.toast
import com.elmemex.weather.R
import com.elmemex.weather.adapter.ManageCityAdapter
import com.elmemex.weather.base.adapter.BaseRecyclerAdapter
import com.elmemex.weather.bean.CityWeather
import com.elmemex.weather.bean.ManageCityBean
import com.elmemex.weather.ui.fragment.HomeFragment_w
import com.elmemex.weather.utils.EventBusMsg
import com.elmemex.weather.utils.MsgType

import kotlinx.android.synthetic.main.activity_manage_city.*

import org.greenrobot.eventbus.EventBus

class ManageCityActivity : BaseActivity(), BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnLongItemClickListener {
    private var adapter: ManageCityAdapter? = null
    /**
     * Filled once in initData and shared with the adapter, so a removed row disappears after
     * notifyDataSetChanged.
     */
    private val list = ArrayList<ManageCityBean>()

    override fun getLayoutId(): Int {
        return R.layout.activity_manage_city
    }

    override fun initView() {
        actionBar1.setCenterText(R.string.cityManager)
        actionBar1.setLeftIcon(R.drawable.ic_back_24dp, View.OnClickListener { finish() })
        // Opens the city chooser and finishes this screen instead of waiting for a result.
        actionBar1.setRightIcon(R.drawable.ic_add_black_24dp, View.OnClickListener {
            startActivity(Intent(this, ChooseCityActivity::class.java))
            finish()
        })
        adapter = ManageCityAdapter(this, list, R.layout.item_city)
        searchResultView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        searchResultView.adapter = adapter
        adapter?.setListener(this)
        adapter?.setLongListener(this)

        //banner
        AdController.Builder(this, "city_manager_page")
                .setBannerContainer(bannerFrameLayout)
                .setContainer(FrameLayout(this).also { adapter?.adView = it })
                .create().show()
    }

    override fun initData() {
        super.initData()
        for (cityBean in HomeFragment_w.citys) {
            // Reads the cached weather by city code; when parsing gives null, the safe calls below
            // leave skycon and temperature null.
            val cityWeather = GsonUtils.parseObject(SPUtil.getInstance().getString(cityBean.cityCode), CityWeather::class.java)
            val bean = ManageCityBean()
            bean.address = cityBean.address
            bean.city = cityBean.cityName
            bean.skycon = cityWeather?.realTimeBean?.result?.skycon
            bean.temperature = cityWeather?.realTimeBean?.result?.temperature
            list.add(bean)
        }
    }

    /**
     * The row position is posted as the chosen city's index, then the screen closes.
     */
    override fun onItemClick(view: View, position: Int) {
        EventBus.getDefault().post(EventBusMsg().also {
            it.type = MsgType.chooseCity
            it.data = position
        })
        finish()
    }

    override fun onLongItemClick(view: View, position: Int) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.remove)
        builder.setMessage(R.string.inquiryRemove)
        builder.setPositiveButton(R.string.yes) { _, _ ->
            if (position == 0) toast(R.string.tipsNoRemove) else {
                EventBus.getDefault().post(EventBusMsg().also {
                    it.type = MsgType.deleteCity
                    // The city object is taken by this row's index before the local row is
                    // removed.
                    it.data = HomeFragment_w.citys[position]
                })
                list.removeAt(position)
                adapter?.notifyDataSetChanged()
            }
        }
        // Does nothing, so the dialog is just dismissed.
        builder.setNegativeButton(R.string.no) { _, _ -> }
        builder.show()
    }

    override fun getStatusBarColor(): Int {
        // Returns a transparent status bar color for this screen.
        return android.R.color.transparent
    }
}
