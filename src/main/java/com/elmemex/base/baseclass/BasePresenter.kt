package com.elmemex.base.baseclass

import java.lang.ref.WeakReference

open class BasePresenter<V> {

    var mMvpView: WeakReference<V>? = null

    fun attach(view: V) {
        mMvpView = WeakReference(view)
    }

    fun detach() {
        mMvpView = null
    }
}
