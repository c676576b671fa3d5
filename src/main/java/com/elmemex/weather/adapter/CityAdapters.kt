package com.elmemex.weather.adapter

import android.content.Context
import com.elmemex.weather.R
import com.elmemex.weather.base.adapter.BaseRecyclerAdapter
import com.elmemex.weather.base.adapter.BaseRecyclerHolder
import com.elmemex.weather.bean.CityDataBean

class ChooseCityAdapter(context: Context, list: ArrayList<Any>, itemLayoutId: Int) :
    BaseRecyclerAdapter<Any>(context, list, itemLayoutId) {

    override fun convert(holder: BaseRecyclerHolder?, item: Any?, position: Int) {
        holder?.setText(R.id.cityName, if (item is CityDataBean) "${item.showCity}  ${item.address}" else item?.toString())
    }
}

class HotCityAdapter(context: Context, list: ArrayList<String>, itemLayoutId: Int) :
    BaseRecyclerAdapter<String>(context, list, itemLayoutId) {

    override fun convert(holder: BaseRecyclerHolder?, item: String?, position: Int) {
        holder?.setText(R.id.hotCity, item)
    }
}
