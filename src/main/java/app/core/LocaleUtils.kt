/*
 * Applies a locale to a context. On API 24 and up it returns a new context built from a copy of
 * the current configuration, so the original stays unchanged. Below 24 it changes the context's
 * own resources in place and returns the same context. A null context comes back as null.
 */
package app.core

import android.content.Context
import android.os.Build
import android.os.LocaleList
import java.util.Locale

object LocaleUtils {

    fun wrapContextLocale(context: Context?, targetLocale: Locale): Context? {
        val currentContext = context
        if (Build.VERSION.SDK_INT >= 24) {
            if (currentContext != null) {
                val config = android.content.res.Configuration(currentContext.resources.configuration)

                config.setLocales(LocaleList(targetLocale))

                return currentContext.createConfigurationContext(config)
            }
        } else if (currentContext != null && Build.VERSION.SDK_INT < 24) {
            val resources = currentContext.resources
            val config = resources.configuration
            config.locale = targetLocale
            resources.updateConfiguration(config, resources.displayMetrics)
        }

        return currentContext
    }
}
