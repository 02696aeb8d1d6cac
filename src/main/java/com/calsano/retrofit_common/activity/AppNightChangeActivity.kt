/*
 * Night-mode transition that reads "night_mode", defaulting to false, and at switch time applies
 * it through ThemeHolder.themeManager if one is set; the target class is not passed on.
 */
package com.calsano.retrofit_common.activity

import android.app.Activity
import android.content.Intent
import app.log2.LogManager
import theme.ThemeHolder

class AppNightChangeActivity : AppChangeActivity() {
    var nightMode = false
    override fun readExtras(intent: Intent) {
        super.readExtras(intent)
        nightMode = intent.getBooleanExtra("night_mode", false)
    }

    override fun switchActivity(activityClass: Class<out Activity>) {
        ThemeHolder.themeManager?.setNightMode(nightMode)
    }

    override fun logError(message: String) {
        LogManager.logError("AppNightChangeActivity", message)
    }

}
