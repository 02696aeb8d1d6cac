package app.ui.base

import android.content.Context

import java.util.Locale

/**
 * Exposes one current locale and can wrap a context with any given locale.
 */
interface LocaleManager {
    val locale: Locale

    fun setLocale(clazz: Class<*>, locale: Locale)
    fun wrapContext(ctx: Context, locale: Locale): Context
}
