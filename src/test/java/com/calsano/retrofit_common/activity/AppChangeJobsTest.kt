/*
 * Runs the language and theme change activities over real screens and checks what they leave
 * behind. The language activity is given a target screen class and a locale. Afterwards that
 * screen carries the new locale and has been rebuilt with one fragment in its container, while
 * another open screen keeps its own locale. The theme activity stores the chosen theme key in
 * shared preferences, under a key made from the target's canonical class name.
 */
package com.calsano.retrofit_common.activity

import android.content.Context
import android.content.Intent
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.user.activity.UpdatePasswordActivity
import norsatix.yoom.solladex.user.activity.UserSettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
import java.util.Locale

/** The language and theme transition screens: a choice made for one screen is kept under that screen's class. */
@RunWith(RobolectricTestRunner::class)
class AppChangeJobsTest : AppProcess() {

    private fun change(cls: Class<out AppChangeActivity>, target: Class<*>, extras: Intent.() -> Unit) {
        // The target screen travels by class name. The extras lambda then adds the language or
        // theme data for the activity under test.
        val intent = Intent().putExtra("cur_activity_class", target.name).putExtra("duration", 100L).apply(extras)
        Robolectric.buildActivity(cls, intent).setup()
        // One second of main looper time lets the change activity do its work and the target
        // screen be recreated before the checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun aLanguageChosenForAScreenAppliesWhenItIsRecreatedAndAThemeIsKeptUnderItsClass() {
        val settings = Robolectric.buildActivity(UserSettingsActivity::class.java).setup()
        val other = Robolectric.buildActivity(UpdatePasswordActivity::class.java).setup()
        change(AppLanguageChangeActivity::class.java, UserSettingsActivity::class.java) {
            putExtra("language", "zh").putExtra("country", "CN")
        }
        assertEquals(Locale.CHINA, settings.get().resources.configuration.locales[0])
        // The recreated screen holds its one page.
        assertEquals(1, settings.get().supportFragmentManager.fragments.count { it.id == com.calsano.retrofit_common.R.id.mui_fragment_container })
        // The other screen was not the target, so its locale must not have changed.
        assertNotEquals(Locale.CHINA, other.get().resources.configuration.locales[0])

        change(AppThemeChangeActivity::class.java, UpdatePasswordActivity::class.java) {
            putExtra("theme_data", """{"key":"green","resId":0}""")
        }
        val themes = RuntimeEnvironment.getApplication().getSharedPreferences("default_app_theme_model", Context.MODE_PRIVATE)
        assertEquals("green", themes.getString("curTheme@" + UpdatePasswordActivity::class.java.canonicalName, null))
    }
}
