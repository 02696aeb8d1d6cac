/*
 * Theme transition that parses the "theme_data" extra as JSON into ThemeData. At switch time it
 * passes the target class and that data to ThemeHolder.themeManager, if one is set.
 */
package com.calsano.retrofit_common.activity

import android.app.Activity
import android.content.Intent
import com.calsano.retrofit_common.bean.ThemeData
import app.core.getGson
import app.log2.LogManager
import theme.ThemeHolder

class AppThemeChangeActivity : AppChangeActivity() {
    private var themeData: ThemeData? = null
    override fun readExtras(intent: Intent) {
        super.readExtras(intent)
        // When the extra is absent, Gson returns null for the null string, and null theme data is
        // passed on.
        themeData = getGson().fromJson(intent.getStringExtra("theme_data"),
            ThemeData::class.java)
    }

    override fun switchActivity(activityClass: Class<out Activity>) {
        ThemeHolder.themeManager?.applyTheme(activityClass, themeData)
    }

    override fun logError(message: String) {
        LogManager.logError("AppThemeChangeActivity", message)
    }

}
