/*
 * Lets the user pick a city either by typing a search or, under zh_CN, by tapping a hot-city grid,
 * and announces the choice on EventBus. initData loads the whole city table from a CSV asset
 * chosen by language into allList and wires both adapters. The text watcher refills list with
 * CityDataBean rows that match the typed text and toggles which view is shown. Both click paths go
 * through chooseCity, which posts an addCity message only when the network is up, and both then
 * close the activity.
 */
package com.elmemex.weather.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.NetworkUtils
import com.elmemex.base.util.toast
import com.elmemex.weather.R
import com.elmemex.weather.adapter.ChooseCityAdapter
import com.elmemex.weather.adapter.HotCityAdapter
import com.elmemex.weather.base.HOT_CITY
import com.elmemex.weather.base.adapter.BaseRecyclerAdapter
import com.elmemex.weather.bean.CityBean
import com.elmemex.weather.bean.CityDataBean
import com.elmemex.weather.utils.EventBusMsg
import com.elmemex.weather.utils.MsgType
import com.elmemex.weather.utils.readCsv
import kotlinx.android.synthetic.main.activity_choose_city.*
import org.greenrobot.eventbus.EventBus

class ChooseCityActivity : BaseActivity(), BaseRecyclerAdapter.OnItemClickListener {

    override fun getLayoutId() = R.layout.activity_choose_city

    private var searchAdapter: ChooseCityAdapter? = null
    private var hotAdapter: HotCityAdapter? = null

    /**
     * Rows shown by searchAdapter; String entries stay across searches, and all other entries are
     * replaced on each text change.
     */
    private var list = ArrayList<Any>()
    /**
     * Every row read from the CSV asset, filled once in initData.
     */
    private var allList = ArrayList<Any>()

    override fun initView() {
        initClick()
    }

    private fun initClick() {

        textSearch.addTextChangedListener(object : TextWatcher {
            // Runs after onTextChanged, so the results are already refilled. Empty text hides the
            // results and the delete icon, and shows the hot cities only for zh_CN.
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    searchResultView.visibility = View.GONE
                    deleteIcon.visibility = View.GONE
                    if (HomeActivity_w.language === Language.zh_CN)
                        visible(hotCity)
                } else {
                    hotCity.visibility = View.GONE
                    visible(searchResultView, deleteIcon)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Removes every non-String entry in place; i advances only when nothing is
                // removed, so the entry that shifts into slot i is also checked.
                var i = 0
                while (list.size > i) {
                    if (list[i] !is String) {
                        list.removeAt(i)
                        continue
                    }
                    i++
                }
                // A case-sensitive substring match on province, county or city; a row is added if
                // any of the three fields contains the typed text. Empty text matches nothing,
                // which leaves only the String entries.
                list.addAll(allList.filter {
                    it is CityDataBean && !s.isNullOrEmpty()
                            && (it.province?.contains(s) == true
                            || it.county?.contains(s) == true
                            || it.city?.contains(s) == true)
                })

                // The whole list is redrawn because entries are removed and added in bulk rather
                // than one at a time.
                searchAdapter?.notifyDataSetChanged()
            }
        })

        back.setOnClickListener {
            finish()
        }
        deleteIcon.setOnClickListener {
            // Setting empty text fires the watcher, which clears the matches and restores the
            // default view.
            textSearch.setText("")
        }
    }

    override fun initData() {
        super.initData()

        // The language picks both the CSV source and whether the hot-city grid is shown at all.
        if (HomeActivity_w.language === Language.zh_CN) {
            allList = assets.open("cityidloc-20180625.csv").readCsv()
        } else {
            hotCity.visibility = View.GONE
            allList = assets.open("globalcities.csv").readCsv()
        }
        searchAdapter = ChooseCityAdapter(this, list, R.layout.item_choose_city)
        searchResultView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        searchResultView.adapter = searchAdapter
        // Taps on search rows go to this activity's onItemClick.
        searchAdapter!!.setListener(this)

        hotAdapter = HotCityAdapter(this, HOT_CITY, R.layout.item_hot_city)
        hotCity.adapter = hotAdapter
        hotCity.layoutManager = GridLayoutManager(this, 3)
        hotAdapter!!.setListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, i: Int) {
                // The match uses the tapped cell's text, not position i; the first row whose city,
                // county or province contains that text is chosen.
                val city = view.findViewById<TextView>(R.id.hotCity).text
                try {
                    // Unmatched or malformed entries throw and are ignored by the catch below
                    val item = allList.find {
                        val bean = it as CityDataBean
                        bean.city!!.contains(city)
                                || bean.county!!.contains(city)
                                || bean.province!!.contains(city)
                    } as CityDataBean
                    chooseCity(item)
                } catch (e: Exception) {
                }

                // Closes whether or not a city was found.
                finish()
            }
        })
    }

    override fun onItemClick(view: View, position: Int) {
        // Null items and rows that are not CityDataBean, such as the kept String entries, add
        // nothing but still close the activity.
        val item = searchAdapter?.getItem(position)
        if (item != null) {
            if (item is CityDataBean)
                chooseCity(item)
        }
        finish()
    }

    private fun chooseCity(item: CityDataBean) {
        // Both checks must pass; otherwise only a toast is shown and no message is posted.
        if (NetworkUtils.isAvailable(this)
            && NetworkUtils.isConnected(this)
        ) {
            val cityBean = CityBean()
            cityBean.cityCode = item.id
            cityBean.cityName = item.showCity
            cityBean.address = item.address
            cityBean.longitude = item.longitude
            cityBean.latitude = item.latitude

            // WeatherPresenter.request fetches nothing for a CityBean that lacks latitude,
            // longitude or cityCode, so these three CSV fields decide whether weather loads.
            EventBus.getDefault().post(EventBusMsg().apply {
                type = MsgType.addCity
                data = cityBean
            })
        } else {
            toast("没有网络，添加城市失败")
        }
    }

    override fun getStatusBarColor(): Int {
        return android.R.color.transparent
    }
}
