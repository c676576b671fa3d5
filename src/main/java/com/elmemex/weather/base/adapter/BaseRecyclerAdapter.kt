package com.elmemex.weather.base.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T>(val context: Context, val list: List<T>, private val itemLayoutId: Int) :
    RecyclerView.Adapter<BaseRecyclerHolder>() {

    private var listener: OnItemClickListener? = null
    private var longListener: OnLongItemClickListener? = null

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerHolder =
        BaseRecyclerHolder.getRecyclerHolder(context, LayoutInflater.from(context).inflate(itemLayoutId, parent, false))

    override fun onBindViewHolder(holder: BaseRecyclerHolder, position: Int) {
        holder.itemView.setOnClickListener { listener?.onItemClick(it, position) }
        holder.itemView.setOnLongClickListener {
            longListener?.onLongItemClick(it, position)
            longListener != null
        }
        convert(holder, list[position], position)
    }

    abstract fun convert(holder: BaseRecyclerHolder?, item: T?, position: Int)

    fun getItem(position: Int) = list[position]

    fun setListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    fun setLongListener(listener: OnLongItemClickListener) {
        longListener = listener
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    interface OnLongItemClickListener {
        fun onLongItemClick(view: View, position: Int)
    }
}
