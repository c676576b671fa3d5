package com.elmemex.base.baseclass

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : AppCompatActivity() {

    lateinit var mImmersionBar: ImmersionBar

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {
    }

    open fun getStatusBarColor(): Int = android.R.color.white

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        mImmersionBar = ImmersionBar.with(this).statusBarColor(getStatusBarColor())
        mImmersionBar.init()
        initView()
        initData()
    }

    fun visible(vararg views: View) {
        views.forEach { it.visibility = View.VISIBLE }
    }
}
