/*
 * Computes insets for the current screen rotation and posts them as a RotationUpdater. A
 * layout-change listener reads the display rotation and calls applyRotation only when the rotation
 * has changed. applyRotation always reserves the status bar height at the top and, in full screen,
 * the navigation bar height on the left, right or bottom. Toggling isFullScreen reapplies the
 * stored rotation.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Display
import android.view.Surface
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.m_2
import com.calsano.media_players.R
import playback.VideoController2
import app.player.listeners.RotationUpdater

class ScreenRotateFitsLayout : FrameLayout, VideoController2.FullscreenChangeListener {
    /**
     * Comes from m_2.Y when that gives a positive value, otherwise from the dimension resource;
     * the navigation bar height below follows the same rule.
     */
    private val statusBarHeight: Int
    private var navigationBarHeight = 0
    /**
     * Starts at -1, which no rotation read by the listener equals, so the first layout change
     * always calls applyRotation; a full-screen toggle before that takes the else branch.
     */
    private var rotation = -1
    private var fullScreen = false

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val statusBarHeightValue = m_2.Y(context, "status_bar_height")
        statusBarHeight = if (statusBarHeightValue <= 0) {
            context.resources.getDimensionPixelOffset(R.dimen.mui_status_bar_height)

        } else {
            statusBarHeightValue
        }
        val navigationBarHeightValue = m_2.Y(context, "navigation_bar_height")
        navigationBarHeight = if (navigationBarHeightValue <= 0) {
            context.resources.getDimensionPixelOffset(R.dimen.mui_navigation_bar_height)

        } else {
            navigationBarHeightValue
        }
        addOnLayoutChangeListener(

            OnLayoutChangeRotationListener {
                applyRotation(it)
            }

        )
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    override final var isFullScreen: Boolean
        get() = fullScreen
        set(fullscreen) {
            // An unchanged value returns early, so nothing is posted.
            if (fullscreen == fullScreen) {
                return
            }
            fullScreen = fullscreen
            applyRotation(rotation)
        }

    // Keeps the content clear of the status bar and, in full screen, of the navigation bar on the side it is on
    fun applyRotation(rotation: Int) {
        this.rotation = rotation
        var left = 0
        var top = statusBarHeight
        var right = 0
        var bottom = 0
        // With a 48 px navigation bar in full screen, ROTATION_90 gives right 48, ROTATION_270
        // gives left 48, and 0, 180 or -1 give bottom 48.
        when (rotation) {
            Surface.ROTATION_90 -> {
                left = 0
                top = statusBarHeight
                right = if (fullScreen) navigationBarHeight else 0
                bottom = 0
            }
            Surface.ROTATION_180 -> {
                left = 0
                top = statusBarHeight
                right = 0
                bottom = if (fullScreen) navigationBarHeight else 0
            }
            Surface.ROTATION_270 -> {
                left = if (fullScreen) navigationBarHeight else 0
                top = statusBarHeight
                right = 0
                bottom = 0
            }
            else -> {
                left = 0
                top = statusBarHeight
                right = 0
                bottom = if (fullScreen) navigationBarHeight else 0
            }
        }
        // Posted, so the insets are handed over later on the UI thread rather than inside the
        // layout callback.
        post(
            RotationUpdater(
                this,
                left,
                top,
                right,
                bottom
            )
        )
    }

    inner class OnLayoutChangeRotationListener(
        val callback: (Int) -> Unit
    ) : OnLayoutChangeListener {


        override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            var rotation = DEFAULT_ROTATION
            val context = v?.context
            if (context != null) {
                val display: Display? = context.display
                if (display != null) {
                    // If reading rotation throws, the display's orientation is used instead; with
                    // no context or display the rotation stays DEFAULT_ROTATION.
                    rotation = try {
                        display.rotation
                    } catch (e1: Exception) {
                        display.orientation
                    }
                }
            }
            // An unchanged rotation is skipped, so routine layout passes post no update.
            if (this@ScreenRotateFitsLayout.rotation == rotation) {
                return
            }
            callback.invoke(rotation)
        }
    }

    companion object {
        const val DEFAULT_ROTATION = 0
    }
}
