/*
 * Stores locale choices in private shared preferences and applies them, either as one global
 * language and country pair or as one pair per activity class keyed by its canonical name.
 * setLocale writes or clears a pair, then recreates the affected activities so they pick it up.
 * wrapContext resolves the locale for a context, preferring the per-class entry, then the given
 * locale, then the global one. The global locale is also cached in memory and loaded once at
 * construction.
 */
package app.page

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import app.core.LocaleUtils
import app.log2.LogManager
import app.ui.base.LocaleManager
import java.util.LinkedList
import java.util.Locale

/**
 * 辅助管理Activity的语言
 */
class LanguageModel constructor(context: Context) : LocaleManager {

    private val mPreferences: SharedPreferences =
        context.getSharedPreferences("default_app_language_model", Context.MODE_PRIVATE)
    private var locale: Locale? = loadLocale(
        "curLanguage",
        "curCountry"
    )

    private fun loadLocale(languageKey: String, countryKey: String): Locale? {
        synchronized(mPreferences) {
            val language = mPreferences.getString(languageKey, "")
            // An absent or empty language means nothing is saved, so null is returned even when a
            // country is stored; a missing country becomes empty, e.g. language "fr" with no
            // country gives Locale("fr", "").
            if (language == null || language.length <= 0) return null

            val country = mPreferences.getString(countryKey, null)
            return Locale(language, country ?: "")
        }
    }

    private fun getClassKey(activityClass: Class<*>?): String? {
        return activityClass?.canonicalName
    }

    override fun setLocale(activityClass: Class<out Activity>?, locale: Locale?) {
        // Locale.ROOT is treated like null, so it clears the saved entry instead of storing an
        // empty language.
        var target = if ((locale == Locale.ROOT)) null else locale

        synchronized(mPreferences) {
            LogManager.log("LanguageModelImpl", "setLanguage: $target")
            val key = getClassKey(activityClass)
            val languageKey = if (key == null) "curLanguage" else "curLanguage@" + key
            val countryKey = if (key == null) "curCountry" else "curCountry@" + key
            val config = mPreferences.edit()

            if (target == null) {
                config.remove(languageKey)
                config.remove(countryKey)
            } else {
                config.putString(languageKey, target.language)
                config.putString(countryKey, target.country)
            }
            config.apply()
        }

        val list: java.util.LinkedList<out Activity?>
        if (activityClass != null) {
            list = androidx.appcompat.widget.m_2.q?.getActivitiesByClass(activityClass) ?: LinkedList()
        } else {
            //全局设置
            this.locale = target
            list = androidx.appcompat.widget.m_2.q?.getActivities() ?: LinkedList()
        }
        if (list.isEmpty()) return

        // The first activity is taken only to reach the application; it is still recreated by the
        // loop below, which starts from it.
        var activity = list.poll()
        if (activity != null) {
            val application = activity.application
            if (target == null) {
                target = getLocale()
            }
            // Below Android N the application's resources are switched directly; when the entry is
            // being cleared, the fallback from getLocale is applied instead.
            if (application != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val res = application.resources
                val config = res.configuration
                config.locale = target
                res.updateConfiguration(config, res.displayMetrics)
            }
        }
        while ((activity != null)) {
            activity.recreate()
            activity = list.poll()
        }
    }

    /** 保存的全局语言，没有保存时为 null */
    fun savedLocale(): Locale? = locale

    override fun getLocale(): Locale {
        return locale ?: Locale.getDefault()
    }

    override fun wrapContext(context: Context?, locale: Locale?, activityClass: Class<out Activity>?): Context? {
        if (context == null) return null
        // The locale saved for activityClass comes first; without one the locale argument is used,
        // and failing that the global one. With none, the context is returned unchanged.
        val key = getClassKey(activityClass)

        val config = if (key != null && key.length > 0) {
            val language = loadLocale(
                "curLanguage@" + key,
                "curCountry@" + key
            )
            if (language == null) { //不存在登记的语言
                locale ?: this.locale
            } else {
                language
            }
        } else {
            if (locale != null) {
                locale
            } else {
                this.locale
            }
        }

        if (config == null) return context
        return LocaleUtils.wrapContextLocale(context, config)
    }

}
