// Stand-in for the Umeng analytics SDK (an analytics service, not served): each call only writes a log line.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {

    fun onEvent(context: Context, eventId: String) {
        Log.i("MobclickAgent", "onEvent $eventId")
    }

    fun onResume(context: Context) {
        Log.i("MobclickAgent", "onResume ${context.javaClass.simpleName}")
    }

    fun onPause(context: Context) {
        Log.i("MobclickAgent", "onPause ${context.javaClass.simpleName}")
    }
}
