package theme

import androidx.appcompat.widget.m_2
import app.ui.base.ThemeManager

/**
 * Gives the theme-change screens the app theme model; null until the application sets it.
 */
object ThemeHolder {
    val themeManager: ThemeManager?
        get() = m_2.r
}
