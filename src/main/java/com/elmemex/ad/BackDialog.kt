package com.elmemex.ad

import android.app.Activity
import android.app.AlertDialog

/** Asks before the app closes: exit finishes the activity, cancel only closes the dialog. */
class BackDialog(activity: Activity) : AlertDialog(activity) {

    init {
        setMessage("确定要退出吗？")
        setButton(BUTTON_POSITIVE, "退出") { _, _ -> activity.finish() }
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
    }
}
