package com.elmemex.weather.bean

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DailyBeanEnglishTest {

    @Test
    fun englishMonthName() {
        assertEquals("March 9", DailyBean().apply { date = "2026-03-09" }.dateDes)
    }
}
