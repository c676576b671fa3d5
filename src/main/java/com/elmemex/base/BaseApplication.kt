package com.elmemex.base

import android.app.Application
import android.os.Handler
import android.os.Looper

class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        application = this
        handler = Handler(Looper.getMainLooper())
    }

    companion object {
        lateinit var application: BaseApplication

        lateinit var handler: Handler
    }
}
