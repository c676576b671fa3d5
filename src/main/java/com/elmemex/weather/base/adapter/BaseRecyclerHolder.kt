package com.elmemex.weather.base.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BaseRecyclerHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun setText(id: Int, text: String?) {
        itemView.findViewById<TextView>(id).text = text
    }

    fun setImage(id: Int, image: Int) {
        itemView.findViewById<ImageView>(id).setImageResource(image)
    }

    companion object {
        fun getRecyclerHolder(context: Context, view: View) = BaseRecyclerHolder(view)
    }
}
