/*
 * Binds a list of ManageCityBean items into recycler rows through the base adapter's convert
 * callback. When adView is non-null, it adds one trailing row that hosts that view. Positions
 * below list.size are city rows. The position equal to list.size is the ad row and gets view type
 * -1. onCreateViewHolder wraps the ad view in a FrameLayout for that type, and onBindViewHolder
 * skips it. Assigning adView changes getItemCount, so the adapter needs a change notification
 * before the ad row shows up.
 */
package com.elmemex.weather.adapter

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.elmemex.weather.R
import com.elmemex.weather.base.adapter.BaseRecyclerAdapter
import com.elmemex.weather.base.adapter.BaseRecyclerHolder
import com.elmemex.weather.bean.ManageCityBean
import java.util.ArrayList

class ManageCityAdapter(context: Context, list: ArrayList<ManageCityBean>, itemLayoutId: Int) : BaseRecyclerAdapter<ManageCityBean>(context, list, itemLayoutId) {

    /**
     * Assigned from outside the adapter; when non-null it is moved into the trailing row's frame
     * each time that row's holder is created.
     */
    var adView: FrameLayout? = null

    // One extra trailing item hosts the ad view when it is set
    override fun getItemCount(): Int {
        return super.getItemCount() + if (adView == null) {
            0
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any position past the real data is the ad row. The type -1 lets onCreateViewHolder tell
        // it apart from the base adapter's types.
        return if (position >= list.size) {
            -1
        } else {
            super.getItemViewType(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerHolder {

        if (viewType == -1) {
            val adFrameLayout = FrameLayout(parent.context)

            adFrameLayout.layoutParams  = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // A view can have only one parent, so the ad view is first detached from any earlier
            // container. removeAllViews clears every child of that previous parent.
            adView?.let {
                (it.parent as? ViewGroup)?.removeAllViews()
                // Converts 300dp to pixels for the current screen, e.g. 600 px at a density of
                // 2.0.
                val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300f, parent.context.resources.displayMetrics).toInt()
                it.layoutParams = FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL)
                adFrameLayout.addView(it)
            }
            return BaseRecyclerHolder.getRecyclerHolder(parent.context, adFrameLayout)
        }
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(viewHolder: BaseRecyclerHolder, position: Int) {
        // The ad row has no bean to bind; its content was placed when the holder was created.
        if (position >= list.size) {
            return
        }
        super.onBindViewHolder(viewHolder, position)
    }

    /**
     * A null holder skips every setter, and the icon is set only when image is non-null. Any
     * exception from the setters is printed rather than propagated.
     */
    override fun convert(holder: BaseRecyclerHolder?, item: ManageCityBean?, position: Int) {
        try {
            holder?.setText(R.id.city, item?.city)
            holder?.setText(R.id.address, item?.address)
            holder?.setText(R.id.wenDu, item?.wendu)
            item?.image?.let {
                holder?.setImage(R.id.icon, it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
