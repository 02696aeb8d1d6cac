/*
 * Language transition that builds a Locale from the "language" and "country" extras, or uses the
 * device default when language is missing or empty. At switch time it hands the target class and
 * that locale to LocaleHolderUnused.localeManager, and does nothing if that manager is null.
 */
package com.calsano.retrofit_common.activity

import android.app.Activity
import android.content.Intent
import locale.LocaleHolderUnused
import app.log2.LogManager
import java.util.Locale

class AppLanguageChangeActivity : AppChangeActivity() {
    private var locale: Locale? = null
    override fun readExtras(intent: Intent) {
        super.readExtras(intent)
        val javaLanguage = intent.getStringExtra("language")
        val javaCountry = intent.getStringExtra("country")
        locale = if (javaLanguage != null && javaLanguage.isNotEmpty()) {
            // A missing country becomes an empty string, giving a language-only locale.
            Locale(javaLanguage, javaCountry ?: "")
        } else {
            Locale.getDefault()
        }
    }

    override fun switchActivity(activityClass: Class<out Activity>) {
        LocaleHolderUnused.localeManager?.setLocale(activityClass, locale)
    }

    override fun logError(message: String) {
        LogManager.logError("AppThemeChangeActivity", message)
    }
}
