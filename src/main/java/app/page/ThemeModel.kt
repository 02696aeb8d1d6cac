/*
 * Persists a night mode flag and theme keys, globally or per activity class, in private shared
 * preferences and applies them to activities. Night mode goes through AppCompatDelegate's default
 * mode, and activities are recreated only when that default actually changes. Theme changes
 * recreate the activities they target. applyThemeTo is the per-activity step that sets the
 * in-memory global theme's resource on an activity.
 */
package app.page

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import app.log2.LogManager
import app.ui.base.ThemeManager
import com.calsano.retrofit_common.bean.ThemeData
import java.util.LinkedList

/**
 * 辅助管理Activity的主题色
 */
class ThemeModel constructor(context: Context, listener: ThemeManager.ThemeChangeListener?) : ThemeManager {

    private val mPreferences: SharedPreferences = context.getSharedPreferences(
        "default_app_theme_model",
        Context.MODE_PRIVATE
    )
    private var nightMode = mPreferences.getBoolean("app_night_mode", false)
    private var theme: ThemeData? = null

    init {
        // Applies the stored night mode at construction, then notifies the listener once.
        applyNightMode()

        mPreferences.getString("curTheme", null)
        listener?.onThemeChanged()

        theme = null
    }

    private fun getThemeKey(activityClass: Class<*>?): String? {
        return activityClass?.canonicalName
    }

    override fun setNightMode(mode: Boolean) {
        synchronized(mPreferences) {
            mPreferences.edit().putBoolean("app_night_mode", mode).apply()
            this.nightMode = mode
        }
        if (!applyNightMode()) return

        val list: java.util.LinkedList<out Activity?> =
            androidx.appcompat.widget.m_2.q?.getActivities() ?: LinkedList()
        if (list.isEmpty()) return
        // Every tracked activity is recreated so the new default night mode takes effect.
        var activity = list.poll()

        //全局设置
        while (activity != null) {
            activity.recreate()
            activity = list.poll()
        }
    }

    /**
     * Returns whether the default changed. Saving night mode true when MODE_NIGHT_YES is already
     * the default returns false, and setNightMode then skips recreating activities.
     */
    private fun applyNightMode(): Boolean {
        val mode =
            if (nightMode) AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
        if (mode == AppCompatDelegate.getDefaultNightMode()) {
            return false
        }
        AppCompatDelegate.setDefaultNightMode(mode)
        return true
    }

    override fun applyTheme(activityClass: Class<out Activity>?, theme: ThemeData?) {
        synchronized(mPreferences) {
            LogManager.log("AppThemeModelImpl", "setTheme: $theme")
            val key = getThemeKey(activityClass)
            val themeKey =
                if (key == null) "curTheme" else "curTheme@$key"
            val config = mPreferences.edit()

            if (theme == null)
                config.remove(themeKey)
            else
                config.putString(themeKey, theme.key)
            config.apply()
        }

        val list: java.util.LinkedList<out Activity?>
        if (activityClass != null) {
            list = androidx.appcompat.widget.m_2.q?.getActivitiesByClass(activityClass) ?: LinkedList()
        } else {
            //全局设置
            this.theme = theme
            list = androidx.appcompat.widget.m_2.q?.getActivities() ?: LinkedList()
        }
        if (list.isEmpty()) return

        var activity = list.poll()
        while (activity != null) {
            activity.recreate()
            activity = list.poll()
        }
    }

    override fun applyThemeTo(activity: Activity) {
        val activityClass = activity.javaClass
        synchronized(mPreferences) {
            val key = getThemeKey(activityClass)
            val s = if (key == null) {
                "curTheme"
            } else {
                "curTheme@$key"
            }
            mPreferences.getString(s, null)
        }
        val theme = this.theme
        if (theme == null) {
            return
        }
        // A resId of 0 leaves the activity's current theme untouched.
        if (theme.resId != 0) {
            activity.setTheme(theme.resId)
        }
    }

}
