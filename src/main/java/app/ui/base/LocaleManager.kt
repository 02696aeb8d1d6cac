package app.ui.base

import android.app.Activity
import android.content.Context

import java.util.Locale

/**
 * Exposes one current locale and can wrap a context with any given locale.
 */
interface LocaleManager {
    fun getLocale(): Locale

    fun setLocale(clazz: Class<out Activity>?, locale: Locale?)
    /** [clazz] is the activity whose own saved locale, if any, wins over [locale]. */
    fun wrapContext(ctx: Context?, locale: Locale?, clazz: Class<out Activity>? = null): Context?
}
