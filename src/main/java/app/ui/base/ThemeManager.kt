/*
 * Applies theme data per activity class, reapplies a theme to a given activity, toggles night
 * mode, and defines a theme change listener.
 */
package app.ui.base

import android.app.Activity

import com.calsano.retrofit_common.bean.ThemeData

interface ThemeManager {
    fun applyTheme(clazz: Class<out Activity>?, themeData: ThemeData?)

    fun applyThemeTo(activity: Activity)

    fun setNightMode(on: Boolean)

    interface ThemeChangeListener {
        fun onThemeChanged()
    }
}
