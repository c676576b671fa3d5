// Stand-in for the ad service (not served): it takes the containers and shows no ad.
package com.elmemex.ad.manager

import android.app.Activity
import android.view.ViewGroup

class AdController private constructor() {

    fun show() {
    }

    class Builder(activity: Activity, page: String) {

        fun setBannerContainer(container: ViewGroup) = this

        fun setContainer(container: ViewGroup) = this

        fun create() = AdController()
    }
}
