package com.calsano.retrofit_common.bean

import androidx.annotation.DrawableRes
import androidx.annotation.Keep

/**
  * 主题信息定义
  *
*/
@Keep
data class ThemeData @JvmOverloads constructor(/** 主题的key名*/val key : String, /** 主题icon的资源id*/@DrawableRes val resId: Int, /** 主题名*/val name: String? = null)
