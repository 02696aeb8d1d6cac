/*
 * A full-screen transition page that reads a target activity class, a duration and a delay from
 * intent extras, then hides the system bars. On the first resume it starts the PageTraceView
 * animation. It schedules switchActivity at delayMillis and finish at delayMillis plus duration.
 * Subclasses read extra extras in readExtras and do the actual switch. Back presses and recreate
 * are ignored, so the sequence runs to its end, and onDestroy stops the animation and cancels
 * pending callbacks.
 */
package com.calsano.retrofit_common.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatActivity
import com.calsano.retrofit_common.R
import com.calsano.retrofit_common.widget.PageTraceView

abstract class AppChangeActivity : AppCompatActivity(R.layout.mui_activity_app_theme_change) {
    companion object {
        const val REQUEST_NONE = 0
    }

    /**
     * These fields are filled by readExtras in onCreate and consumed in onResume.
     */
    protected var traceView: PageTraceView? = null
    protected var handler: Handler? = null
    protected var targetActivity: Class<out Activity>? = null
    protected var duration: Long = 0
    protected var delayMillis: Long = 0
    @CallSuper
    open fun readExtras(intent: Intent) {
        // A missing or empty class name leaves targetActivity null, so switchActivity is never
        // called. A Class.forName failure is reported through logError instead of crashing.
        val activityClassName = intent.getStringExtra("cur_activity_class")
        try {
            if (activityClassName != null && activityClassName.isNotEmpty()) {
                @Suppress("UNCHECKED_CAST")
                targetActivity = Class.forName(activityClassName) as Class<out Activity>
            }
        } catch (e: Exception) {
            logError("Parse curActivityClass: ${e.message}")
        }
        // A zero or negative duration falls back to the resource default.
        val duration = intent.getLongExtra("duration", 0)
        this.duration =
            if (duration > 0) duration else resources.getInteger(R.integer.mui_duration_app_theme_change)
                .toLong()
        // Positive delays are kept, a negative delay becomes 300 ms, and zero stays 0. For
        // example, -5 becomes 300.
        delayMillis = (intent.getLongExtra("delay_millis", 0).let {
            when {
                it > 0 -> it
                it < 0 -> 300L
                else -> 0L
            }
        })
    }

    abstract fun switchActivity(activityClass: Class<out Activity>)

    abstract fun logError(message: String)

    @CallSuper
    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = this.intent
        // Without an intent there is nothing to switch to, so the page closes at once.
        if (intent == null) {
            finish()
            return
        } else {
            readExtras(intent)
        }

        // Transparent bars, cutout layout from API 28, and insets-controller hiding from API 30.
        // Legacy flags below make the page draw edge to edge.
        window?.run {
            statusBarColor = Color.TRANSPARENT
            navigationBarColor = Color.TRANSPARENT
            if (Build.VERSION.SDK_INT >= 28) {
                attributes = attributes.apply {
                    layoutInDisplayCutoutMode =
                        WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
            }
            if (Build.VERSION.SDK_INT >= 30)/*Build.VERSION_CODES.R*/ {
                val windowInsetsController =
                    getInsetsController()
                setDecorFitsSystemWindows(false)
                windowInsetsController?.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE)
                windowInsetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                )
                windowInsetsController?.setSystemBarsAppearance(
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                    WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
                )
                windowInsetsController?.hide(WindowInsets.Type.statusBars())
                windowInsetsController?.hide(WindowInsets.Type.navigationBars())
            }
            decorView.apply {
                // 沉浸式全屏，隐藏状态栏和导航栏
                var uiVisibility = if (Build.VERSION.SDK_INT >= 23) {
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
                // Translucent window flags are needed only on versions lacking the light-bar and
                // transparent-bar handling used above.
                if (Build.VERSION.SDK_INT < 23) {
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                }
                if (Build.VERSION.SDK_INT < 26) {
                    addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                }
                // Fullscreen and hide-navigation are added at every API level, on top of the
                // layout flags.
                uiVisibility = (uiVisibility or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        )
                systemUiVisibility = uiVisibility
            }
        }
        // The view may be null if the layout lacks this id; every use below is null-safe.
        traceView = findViewById(R.id.mui_animated_view)

    }

    @CallSuper
    final override fun onResume() {
        super.onResume()
        synchronized(this) {
            // A non-null handler means a resume has already happened. Later resumes do not restart
            // the animation or double-schedule the callbacks.
            if (handler != null) return
            handler = Handler(Looper.getMainLooper())
        }
        // The trace animation lasts a quarter of the duration; for example, 1200 ms gives 300 ms.
        traceView?.setDuration(duration / 4)
        traceView?.setInterpolator(AccelerateDecelerateInterpolator())
        traceView?.amplitude = resources.getDimensionPixelOffset(R.dimen.mui_theme_change_image_amplitude)
        traceView?.start()
        // With delay 300 and duration 1200, the switch fires at 300 ms and finish at 1500 ms after
        // resume.
        handler?.postDelayed({
            targetActivity?.also(::switchActivity)
        }, delayMillis)
        handler?.postDelayed({
            finish()
        }, delayMillis + duration)
    }

    @CallSuper
    final override fun onDestroy() {
        traceView?.stop()
        // The handler field is cleared before its callbacks are removed, so the resume guard sees
        // no live handler afterwards.
        val copy = handler
        handler = null
        copy?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * The empty body swallows back presses during the transition.
     */
    @Deprecated("Deprecated in Java")
    final override fun onBackPressed() {
    }

    /**
     * The empty body means a configuration-triggered recreate request does nothing here.
     */
    final override fun recreate() {
    }

}
