package com.elmemex.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class TitleBar(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val left = ImageView(context)
    private val center = TextView(context).apply { gravity = Gravity.CENTER }
    private val right = ImageView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        addView(left)
        addView(center, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(right)
    }

    fun setCenterText(id: Int) = center.setText(id)

    fun setLeftIcon(icon: Int, listener: View.OnClickListener) {
        left.setImageResource(icon)
        left.setOnClickListener(listener)
    }

    fun setRightIcon(icon: Int, listener: View.OnClickListener) {
        right.setImageResource(icon)
        right.setOnClickListener(listener)
    }
}
