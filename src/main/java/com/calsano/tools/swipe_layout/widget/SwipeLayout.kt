/*
 * Hands measuring, layout, scrolling and touch handling to a single controller chosen by
 * orientation: SwipeController2 when vertical, SwipeController otherwise. The layout keeps its own
 * copy of most swipe settings, so setOrientation can throw the controller away and build a new one
 * with the same values. Controller callbacks return through one ListenerDispatcher, which forwards
 * them to whatever listeners are set at that moment. Header and footer backgrounds are painted
 * under the children in dispatchDraw, on whichever side the scroll offset uncovers.
 */
package com.calsano.tools.swipe_layout.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import app.swipe.ShadowFader
import app.swipe.SwipeController
import app.swipe.SwipeController2
import app.swipe2.FooterSwipe
import app.swipe2.HeaderSwipe
import app.swipe2.SwipeBinder
import app.swipe2.SwipeCallback
import app.swipe2.SwipeConfig
import app.swipe2.SwipeLayoutView
import app.swipe2.SwipeStateListener
import ui.scroll.ScrollState

/**
 * 侧滑布局。The content children stay in place while the header children (HeaderItem) are swiped
 * out from the start edge and the footer children (EndSwipeItem) from the end edge. A vertical
 * layout swipes up and down, as pull to refresh does; a horizontal one swipes sideways, as a list
 * row's side menu does. Measuring, layout, touches and scrolling are left to the controller of the
 * orientation.
 */
open class SwipeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HeaderSwipe, FooterSwipe, SwipeConfig {

    /**
     * One object serves as all three callback arguments the controller receives, so a listener set
     * later takes effect without rebuilding the controller.
     */
    private val dispatcher = ListenerDispatcher()
    private var headerListener: SwipeStateListener? = null
    private var footerListener: SwipeCallback? = null
    private var stateChangeListener: SwipeBinder? = null

    // Settings kept here so that a controller made for a new orientation gets them too.
    private var canSwipe = true
    private var canSwipeHeader = true
    private var canSwipeFooter = true
    private var canSwipeWhenLongClicked = true
    private var swipeRatio = 1f
    private var headerSwipeAlainBound = false
    private var footerSwipeAlainBound = false

    /**
     * Null when that side has no background; replaceFader swaps these and dispatchDraw paints
     * them.
     */
    private var headerFader: ShadowFader? = null
    private var footerFader: ShadowFader? = null

    /** Null only while LinearLayout's constructor applies the XML orientation. */
    private var controller: SwipeLayoutView? = null

    /**
     * Kotlin runs initializers in declaration order, so this block sees the settings and the
     * dispatcher already assigned. Moving it above them would give the first controller unassigned
     * values.
     */
    init {
        controller = createController()
    }

    /**
     * Forwards the controller's callbacks to the listeners set on this layout: the header
     * listener, the footer listener and the state listener.
     */
    inner class ListenerDispatcher : SwipeStateListener, SwipeCallback, SwipeBinder {
        /**
         * Each forward uses ?., so a callback that arrives while no listener is set is dropped.
         */
        override fun onStartOpenState(swipeLayout: SwipeLayout) {
            headerListener?.onStartOpenState(swipeLayout)
        }

        override fun onStartDragState(swipeLayout: SwipeLayout) {
            headerListener?.onStartDragState(swipeLayout)
        }

        override fun onScrolled(swipeLayout: SwipeLayout, left: Int, top: Int) {
            headerListener?.onScrolled(swipeLayout, left, top)
        }

        override fun onStartCloseState(swipeLayout: SwipeLayout) {
            headerListener?.onStartCloseState(swipeLayout)
        }

        override fun onOpenedCallback(swipeLayout: SwipeLayout) {
            footerListener?.onOpenedCallback(swipeLayout)
        }

        override fun onClosedCallback(swipeLayout: SwipeLayout) {
            footerListener?.onClosedCallback(swipeLayout)
        }

        override fun onDragCallback(swipeLayout: SwipeLayout, moveX: Int, moveY: Int) {
            footerListener?.onDragCallback(swipeLayout, moveX, moveY)
        }

        override fun onHandReleaseCallback(swipeLayout: SwipeLayout) {
            footerListener?.onHandReleaseCallback(swipeLayout)
        }

        override fun bindSwipeItem(
            swipeLayout: SwipeLayout,
            scrollState: ScrollState,
            overscrollEdge: ScrollState.OverscrollEdge
        ) {
            stateChangeListener?.bindSwipeItem(swipeLayout, scrollState, overscrollEdge)
        }
    }

    /** Layout params of the children; the controllers place every child by them. */
    open class LayoutParams : LinearLayout.LayoutParams {
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
        constructor(width: Int, height: Int) : super(width, height)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    /**
     * Builds a controller for the current orientation and replays every stored setting into it.
     * The swipe duration is not stored, so it is not replayed.
     */
    private fun createController(): SwipeLayoutView {
        val made: SwipeLayoutView = if (orientation == VERTICAL) {
            SwipeController2(this, dispatcher, dispatcher, dispatcher)
        } else {
            SwipeController(this, dispatcher, dispatcher, dispatcher)
        }
        made.setCanSwipe(canSwipe)
        made.setCanSwipeHeader(canSwipeHeader)
        made.setCanSwipeFooter(canSwipeFooter)
        made.setCanSwipeWhenLongClicked(canSwipeWhenLongClicked)
        made.setSwipeRatio(swipeRatio)
        made.setHeaderSwipeAlainBound(headerSwipeAlainBound)
        made.setFooterSwipeAlainBound(footerSwipeAlainBound)
        return made
    }

    /**
     * The orientation is read before super changes it, so changed is true only for a real switch.
     */
    override fun setOrientation(orientation: Int) {
        val changed = orientation != getOrientation()
        super.setOrientation(orientation)
        // Before init has built a controller, super alone applies the orientation.
        val old = controller ?: return
        if (changed) {
            // The content goes back to rest before the other axis takes over.
            old.resetSwipe()
            // Clears any offset left by the old axis. A side opened horizontally at scrollX 120
            // would otherwise leave the content shifted once the vertical controller takes over.
            scrollTo(0, 0)
            controller = createController()
        }
    }

    open fun setOnSwipeHeaderListener(listener: SwipeStateListener?) {
        headerListener = listener
    }

    open fun setOnSwipeFooterListener(listener: SwipeCallback?) {
        footerListener = listener
    }

    open fun setOnSwipeStateChangeListener(listener: SwipeBinder?) {
        stateChangeListener = listener
    }

    /**
     * Closes whichever side is open after [delay] milliseconds, at once when it is not positive.
     */
    open fun hideAllViews(delay: Long) {
        controller?.setSwipeDuration(delay)
    }

    /**
     * Paints [drawable] over the area the header swipe uncovers, fading it in when [fade] is true;
     * null removes it.
     */
    fun setHeaderBackground(drawable: Drawable?, fade: Boolean) {
        headerFader = replaceFader(headerFader, drawable, fade)
    }

    /** Like [setHeaderBackground] for the area the footer swipe uncovers. */
    fun setFooterBackground(drawable: Drawable?, fade: Boolean) {
        footerFader = replaceFader(footerFader, drawable, fade)
    }

    /**
     * If the drawable is the same object, the old fader is kept and only its fade is restarted
     * when asked. Otherwise the old fader is closed and its drawable detached, and a new fader is
     * built for the new drawable.
     */
    private fun replaceFader(old: ShadowFader?, drawable: Drawable?, fade: Boolean): ShadowFader? {
        // Compares identity, not equality. It is also true when both are null, so clearing a
        // background that was never set returns null without invalidating.
        if (old?.drawable === drawable) {
            if (fade) old?.startFade()
            return old
        }
        old?.close()
        old?.drawable?.callback = null
        val fader = drawable?.let { ShadowFader(this, it) }
        if (fader != null) {
            // Setting this view as the callback lets the drawable request redraws, which
            // verifyDrawable accepts.
            drawable.callback = this
            // Without a fade the alpha is set fully opaque rather than left at whatever value the
            // drawable already carries.
            if (fade) fader.startFade() else drawable.alpha = 0xFF
        }
        invalidate()
        return fader
    }

    /**
     * The base check covers only the view's own drawables, so invalidations from the two
     * background drawables would otherwise not redraw this view.
     */
    override fun verifyDrawable(who: Drawable): Boolean =
        who === headerFader?.drawable || who === footerFader?.drawable || super.verifyDrawable(who)

    /**
     * The backgrounds are painted before super, so the children draw over them. A negative offset
     * on the layout's axis uncovers the header side; a positive one uncovers the footer side.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val vertical = orientation == VERTICAL
        headerFader?.let {
            // Example: a vertical layout at scrollY -80 translates the header background to (0,
            // -80); a horizontal one at scrollX -80 translates it to (-80, 0).
            if ((if (vertical) scrollY else scrollX) < 0) {
                it.updateBoundsNegative()
                drawAt(canvas, it.drawable, if (vertical) 0 else scrollX, if (vertical) scrollY else 0)
            }
        }
        footerFader?.let {
            // Example: a horizontal layout 1080 wide with scrollX 200 draws the footer background
            // from x 1080, the content's end edge, which the positive scroll has brought into
            // view.
            if ((if (vertical) scrollY else scrollX) > 0) {
                it.updateBounds()
                drawAt(canvas, it.drawable, if (vertical) 0 else measuredWidth, if (vertical) measuredHeight else 0)
            }
        }
        super.dispatchDraw(canvas)
    }

    private fun drawAt(canvas: Canvas, drawable: Drawable, x: Int, y: Int) {
        val save = canvas.save()
        canvas.translate(x.toFloat(), y.toFloat())
        drawable.draw(canvas)
        canvas.restoreToCount(save)
    }

    /**
     * Until the controller exists, LinearLayout measures as usual. After that, the controller
     * measures and its size becomes this view's.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val controller = controller ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        controller.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(controller.getMeasuredWidth(), controller.getMeasuredHeight())
    }

    /**
     * LinearLayout's own layout pass never runs here; without a controller nothing is placed.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        controller?.onLayout(changed, l, t, r, b)
    }

    override fun computeScroll() {
        controller?.computeScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        controller?.onInterceptTouchEvent(ev) ?: false

    override fun onTouchEvent(event: MotionEvent): Boolean =
        controller?.onTouchEvent(event) ?: false

    /**
     * The faders are closed but kept in their fields. A later replaceFader with the same drawable
     * therefore reuses the closed fader and only restarts its fade when asked.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        controller?.resetSwipe()
        headerFader?.close()
        footerFader?.close()
    }

    open fun createDefaultLayoutParams(): LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    /**
     * Other params are wrapped through the ViewGroup.LayoutParams constructor, so
     * checkLayoutParams accepts the result.
     */
    open fun createLayoutParamsFrom(layoutParams: ViewGroup.LayoutParams?): LayoutParams =
        if (layoutParams == null) createDefaultLayoutParams() else LayoutParams(layoutParams)

    open fun createLayoutParams(attrs: AttributeSet?): LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams = createDefaultLayoutParams()

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams = createLayoutParams(attrs)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LinearLayout.LayoutParams =
        createLayoutParamsFrom(p)

    /**
     * Only this class passes. When a child is added with other params, ViewGroup converts them
     * through generateLayoutParams(p).
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean = p is LayoutParams

    // region HeaderSwipe, FooterSwipe, SwipeConfig

    override fun setCanSwipeHeader(canSwipe: Boolean) {
        // The value is stored before forwarding, so a controller made after an orientation change
        // gets it too.
        canSwipeHeader = canSwipe
        controller?.setCanSwipeHeader(canSwipe)
    }

    override fun getCanSwipeHeader(): Boolean = canSwipeHeader

    /**
     * Showing state is not stored here, so a controller created by setOrientation does not receive
     * it.
     */
    override fun setHeaderShowing(shouldShowing: Boolean) {
        controller?.setHeaderShowing(shouldShowing)
    }

    override fun isHeaderShowing(): Boolean = controller?.isHeaderShowing() == true

    override fun setHeaderSwipeAlainBound(alainBound: Boolean) {
        headerSwipeAlainBound = alainBound
        controller?.setHeaderSwipeAlainBound(alainBound)
    }

    override fun setCanSwipeFooter(canSwipe: Boolean) {
        canSwipeFooter = canSwipe
        controller?.setCanSwipeFooter(canSwipe)
    }

    override fun getCanSwipeFooter(): Boolean = canSwipeFooter

    override fun setFooterShowing(shouldShowing: Boolean) {
        controller?.setFooterShowing(shouldShowing)
    }

    override fun isFooterShowing(): Boolean = controller?.isFooterShowing() == true

    override fun setFooterSwipeAlainBound(alainBound: Boolean) {
        footerSwipeAlainBound = alainBound
        controller?.setFooterSwipeAlainBound(alainBound)
    }

    /**
     * Unlike the flags and ratio, the duration is not kept, so createController does not pass it
     * on.
     */
    override fun setSwipeDuration(duration: Long) {
        controller?.setSwipeDuration(duration)
    }

    override fun setCanSwipe(canSwipe: Boolean) {
        this.canSwipe = canSwipe
        controller?.setCanSwipe(canSwipe)
    }

    override fun setCanSwipeWhenLongClicked(phone: Boolean) {
        canSwipeWhenLongClicked = phone
        controller?.setCanSwipeWhenLongClicked(phone)
    }

    override fun setSwipeRatio(ratio: Float) {
        controller?.setSwipeRatio(ratio)
        swipeRatio = ratio
    }

    // endregion
}
