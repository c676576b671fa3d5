package com.sr.cejuyiczclds.activity

import com.elmemex.base.baseclass.BaseActivity
import com.elmemex.base.util.SPUtil
import com.sr.cejuyiczclds.R
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_setting

    override fun initView() {
        settingBack.setOnClickListener { finish() }
        unitGroup.check(if (SPUtil.getInstance().getString(ALTITUDE_UNIT) == FEET) R.id.unitFeet else R.id.unitMetre)
        unitGroup.setOnCheckedChangeListener { _, id ->
            SPUtil.getInstance().putString(ALTITUDE_UNIT, if (id == R.id.unitFeet) FEET else METRE)
        }
    }

    companion object {
        const val ALTITUDE_UNIT = "altitudeUnit"
        const val FEET = "feet"
        const val METRE = "metre"
    }
}
