package locale

import app.log.CloseableUtils
import app.ui.base.LocaleManager

/**
 * Gives the language-change screen the app locale manager; null until the application sets it.
 */
object LocaleHolderUnused {
    val localeManager: LocaleManager?
        get() = CloseableUtils.localeManager
}
