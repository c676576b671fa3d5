package com.elmemex.base.util

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

fun Context.toast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()

fun Context.toast(@StringRes id: Int) = Toast.makeText(this, id, Toast.LENGTH_SHORT).show()
