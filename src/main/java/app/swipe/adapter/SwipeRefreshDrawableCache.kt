/*
 * Picks and caches per-state background colors and drawables for one edge of a SwipeLayout. It
 * switches that edge's background and a GifImageView's animation between dragging, loading and
 * completed. Each show method records currentState first and returns false without touching views
 * if that state is already showing. Colors resolve through the context, so after close, which
 * drops the context and empties both caches, later lookups throw; close may be called more than
 * once.
 */
package app.swipe.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.calsano.gif_image.GifImageView
import com.calsano.swipe_layout.R
import com.calsano.tools.swipe_layout.widget.SwipeLayout
import java.io.Closeable
import java.util.LinkedHashMap
import ui.scroll.ScrollState.OverscrollEdge

class SwipeRefreshDrawableCache(var context: Context?,val position: OverscrollEdge) : Closeable {

    private val drawableCache = LinkedHashMap<Int, Drawable>()
    private val colorCache = LinkedHashMap<Int, Int>()

    // 1 拖动中, 2 加载中, 3 已完成, 100 失败
    var currentState: Int = 0

    @Synchronized
    fun getColor(state: Int): Int {
        context?.let {
            var color = colorCache[state]
            if (color == null) {
                color = when (state) {
                    1 -> R.color.mui_bg_swipe_refresh_dragging
                    2 -> R.color.mui_bg_swipe_refresh_loading
                    3 -> R.color.mui_bg_swipe_refresh_completed
                    100 -> R.color.mui_bg_swipe_refresh_failed
                    else -> 0
                }
                // States without a mapped resource fall back to transparent.
                color = if (color != 0) {
                    androidx.core.content.ContextCompat.getColor(it, color)
                } else {
                    Color.TRANSPARENT
                }
                colorCache[state] = color
            }
            return color
        }
        throw IllegalArgumentException("Closed already.")
    }

    @Synchronized
    fun getDrawable(state: Int): Drawable {
        var drawable = drawableCache[state]
        if (drawable == null) {
            val color = getColor(state)
            // A color of 0, as for unmapped states or fully transparent resources, shares
            // TRANSPARENT_DRAWABLE instead of a new ColorDrawable.
            drawable = if (color != 0) {
                ColorDrawable(color)
            } else {
                TRANSPARENT_DRAWABLE
            }
            drawableCache[state] = drawable
        }
        return drawable
    }

    fun showDragging(layout: SwipeLayout, imageView: GifImageView): Boolean {
        if (currentState == 1) {
            return false
        } else {
            currentState = 1

            val drawable = getDrawable(1)
            // With a transparent drawable neither the layout nor the image background changes; the
            // GIF is still swapped.
            if (drawable != TRANSPARENT_DRAWABLE) {
                // Edges other than HEADER and FOOTER leave the layout background alone.
                if (position == OverscrollEdge.HEADER) {
                    layout.setHeaderBackground(drawable, true)
                } else if (position == OverscrollEdge.FOOTER) {
                    layout.setFooterBackground(drawable, true)
                }
                imageView.setBackgroundResource(R.drawable.mui_bg_swipe_refresh_dragging)
            }
            // Unlike the loading and completed paths, dragging does not call start.
            imageView.runMode = 1
            imageView.setGifRawResource(
                    R.raw.mui_ic_swipe_refresh_dragging)
            return true
        }
    }

    fun showLoading(layout: SwipeLayout, imageView: GifImageView): Boolean {
        if (currentState == 2) {
            return false
        } else {
            currentState = 2
            val drawable = getDrawable(2)
            if (drawable != TRANSPARENT_DRAWABLE) {
                if (position == OverscrollEdge.HEADER) {
                    layout.setHeaderBackground(drawable, true)
                } else if (position == OverscrollEdge.FOOTER) {
                    layout.setFooterBackground(drawable, true)
                }
                imageView.setBackgroundResource(R.drawable.mui_bg_swipe_refresh_loading)
            }
            imageView.runMode = 2
            imageView.setGifRawResource(
                    R.raw.mui_ic_swipe_refresh_loading)
            imageView.start()
            return true
        }
    }

    override fun close() {
        // Only the context swap is locked; the first caller goes on to clear the caches, and later
        // ones return early.
        synchronized(this@SwipeRefreshDrawableCache) {
            if (context == null) {
                return
            } else {
                context = null
            }
        }
        drawableCache.clear()
        colorCache.clear()
    }

    fun showCompleted(layout: SwipeLayout, imageView: GifImageView): Boolean {
        // A failed state (100), set only by assigning currentState, blocks the completed view
        // until dragging or loading replaces it.
        if (currentState == 100) {
            return false
        } else if (currentState == 3) {
            return false
        } else {
            currentState = 3
            val drawable = getDrawable(3)
            if (drawable != TRANSPARENT_DRAWABLE) {
                if (position == OverscrollEdge.HEADER) {
                    layout.setHeaderBackground(drawable, true)
                } else if (position == OverscrollEdge.FOOTER) {
                    layout.setFooterBackground(drawable, true)
                }
                imageView.setBackgroundResource(R.drawable.mui_bg_swipe_refresh_completed)
            }
            imageView.runMode = 1
            imageView.setGifRawResource(
                    R.raw.mui_ic_swipe_refresh_completed)
            imageView.start()
            return true
        }
    }

    companion object {
        /**
         * Shared by every cache; the show methods compare against this instance to skip background
         * changes.
         */
        val TRANSPARENT_DRAWABLE = ColorDrawable(Color.TRANSPARENT)
    }
}
