/*
 * Turns touches on a RecyclerView into item clicks and long clicks, while still forwarding each
 * touch to the touched row so the row's own children can react. Events arrive through
 * onInterceptTouchEvent and onTouchEvent, which feed a GestureDetector. Its listener picks the
 * pressed row on down, hit-tests the deepest child of that row on long press, and cancels the
 * press once a scroll starts. Per-gesture flags carry state between these callbacks, and
 * handleTouchEnd clears them on up or cancel. reset drops the RecyclerView and the listeners, so
 * paths that need them return early afterwards.
 */
package app.recycler

import android.os.Build
import android.os.SystemClock
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The listener arguments only seed the mutable properties below; setting a property to null turns
 * that callback off.
 */
class ItemTouchDispatcher(
    recyclerView: RecyclerView,
    itemClickListener: ItemClickAction,
    itemLongClickListener: ClickableCheck,
) : RecyclerView.OnItemTouchListener {
    private var recyclerView: RecyclerView? = recyclerView
    var itemClickListener: ((RecyclerView, View, Int) -> Unit)? = itemClickListener
    var itemLongClickListener: ((RecyclerView, View, Int) -> Boolean)? = itemLongClickListener

    /**
     * The row child found under the down event, or null when no press is active; cancelPress and
     * performClickPressed take it and clear it, so one press ends once.
     */
    private var pressedView: View? = null
    private var scrolling = false
    private var pressed = false
    private var childHandled = false
    private var longPressed = false
    private var disallowIntercept = false
    /**
     * Null means no down has been handled in this gesture; it is cleared at gesture end or when a
     * scroll begins, and onLongPress ignores gestures while it is null.
     */
    private var downResult: Boolean? = null
    /**
     * Both onInterceptTouchEvent and onTouchEvent feed the detector, so the same down can arrive
     * twice; its downTime is remembered to skip the repeat.
     */
    private var lastDownTime: Long? = null

    private var gestureDetector: GestureDetector

    init {
        // Detects down, long press, scroll and tap gestures on the items
        gestureDetector =
            GestureDetector(recyclerView.context, GestureListener())
    }

    @Synchronized
    fun setPressedState(v: View, pressed: Boolean) {
        // Returning on an unchanged state keeps the drawable from being set twice and makes
        // repeated release calls harmless.
        if (this.pressed == pressed) return

        this.pressed = pressed

        // Try to scan a background drawable
        var background = v.background
        if (background == null) {
            if (v is ViewGroup && v.childCount == 1) {
                // Fall back to the background of the single child
                background = v.getChildAt(0)?.background
            }
        }

        // Try to call drawable changes
        if (background != null) {
            if (background.isStateful) {
                val oldDrawableState = v.drawableState
                if (!oldDrawableState.isEmpty()) {
                    if (pressed) {
                        // Pressing sets the view's current drawable state plus state_pressed
                        // appended; for example, a state of size 2 becomes size 3 with
                        // state_pressed at index 2. Releasing sets the view's own state back,
                        // which drops the appended entry.
                        val newDrawableState =
                            IntArray(oldDrawableState.size + 1)
                        System.arraycopy(
                            oldDrawableState,
                            0,
                            newDrawableState,
                            0,
                            oldDrawableState.size
                        )
                        System.arraycopy(
                            STATE_PRESSED_SET,
                            0,
                            newDrawableState,
                            oldDrawableState.size,
                            1
                        )

                        // setState reports whether the drawable's look changed, and only then is a
                        // redraw requested.
                        if (background.setState(newDrawableState)) {
                            v.invalidateDrawable(background)
                        }
                    } else {
                        if (background.setState(oldDrawableState)) {
                            v.invalidateDrawable(background)
                        }
                    }
                }
            }
        }
    }

    @Synchronized
    fun cancelPress(ev: MotionEvent?): Boolean {
        val pV = pressedView ?: return false

        // Cleared before dispatching, so this press cannot be cancelled or clicked a second time.
        pressedView = null
        try {
            return dispatchActionTo(pV, ev, MotionEvent.ACTION_CANCEL)
        } finally {
            // The pressed look is removed in finally, so it goes away even if the dispatch throws.
            setPressedState(pV, false)
        }
    }

    @Synchronized
    fun performClickPressed(ev: MotionEvent?): Boolean {
        val pV = pressedView ?: return false

        pressedView = null

        try {
            // A long press consumed by a child or by the long-click listener turns the release
            // into a cancel, so no click fires.
            if (childHandled) {
                return dispatchActionTo(pV, ev, MotionEvent.ACTION_CANCEL)
            }

            val rv = recyclerView ?: return false
            val pos = rv.getChildAdapterPosition(pV)
            if (pos == RecyclerView.NO_POSITION) return false

            // With no event, a cancel is synthesized instead of a release.
            val action = ev?.action ?: MotionEvent.ACTION_CANCEL
            val rs = dispatchActionTo(pV, ev, action)
            // The item click listener fires only on an up that the row itself did not consume.
            if (!rs && action == MotionEvent.ACTION_UP) {
                val listener = itemClickListener ?: return false
                listener.invoke(rv, pV, pos)
                return true
            }
            return rs
        } finally {
            setPressedState(pV, false)
        }
    }

    /**
     * Runs for every event but acts only on up or cancel. It optionally completes the click, then
     * clears the per-gesture flags.
     */
    fun handleTouchEnd(ev: MotionEvent, callClick: Boolean) {
        when (ev.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (callClick) performClickPressed(ev)
                scrolling = false
                downResult = null
                longPressed = false
                disallowIntercept = false
            }
        }
    }

    /**
     * Moves the event into the child's coordinates: the RecyclerView's scroll is added and the
     * child's left and top are subtracted. For example, a touch at (100, 250) with no scroll on a
     * child at left 0, top 200 reaches the child at (100, 50). With no event, an event at the
     * origin with the current uptime is synthesized.
     */
    private fun dispatchActionTo(v: View, ev: MotionEvent?, action: Int): Boolean {
        val rv = recyclerView ?: return false

        return if (ev != null) {
            val event = MotionEvent.obtain(ev)
            event.action = action
            event.offsetLocation(rv.scrollX.toFloat(), rv.scrollY.toFloat())
            event.offsetLocation((-v.left).toFloat(), (-v.top).toFloat())
            val rs = v.dispatchTouchEvent(event)
            event.recycle()
            rs
        } else {
            val now = SystemClock.uptimeMillis()
            val event = MotionEvent.obtain(now, now, action, 0f, 0f, 0)
            val rs = v.dispatchTouchEvent(event)
            event.recycle()
            rs
        }
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // Once a scroll has taken over, the detector is bypassed until the gesture ends.
        if (scrolling) {
            handleTouchEnd(e, false)
            return
        }

        // Passes onDown(), onScroll() and onLongPress() to gesture detector
        gestureDetector.onTouchEvent(e)

        if (longPressed) {
            when (e.action) {
                MotionEvent.ACTION_MOVE -> {
                    recyclerView?.let { recyclerView ->
                        pressedView?.let { pressedView ->
                            val absX = recyclerView.scrollX + e.x.toInt()
                            // The pointer, shifted by the RecyclerView's scroll, is compared with
                            // the row's bounds. Leaving the row along either axis ends the long
                            // press and cancels the row's press.
                            if (!(absX > pressedView.right || pressedView.left > absX)) {
                                val absY = recyclerView.scrollY + e.y.toInt()
                                if (absY > pressedView.bottom || pressedView.top > absY) {
                                    /**Try to cancel a long press only if moved outside on Y axis*/
                                    longPressed = false
                                    cancelPress(e)
                                }
                            } else {
                                /**Try to cancel a long press if moved outside bounds*/
                                longPressed = false
                                cancelPress(e)
                            }
                        }
                    }
                }
            }
        }
        // Runs after the move check, so a release still completes the click or cancel.
        handleTouchEnd(e, true)
    }

    /**
     * Returns the detector's result, which follows onDown's result. A true result lets the
     * RecyclerView route the rest of the gesture to onTouchEvent.
     */
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (scrolling) {
            handleTouchEnd(e, false)
            return false
        }

        // Passes onDown(), onScroll() and onLongPress() to gesture detector
        val rs = gestureDetector.onTouchEvent(e)

        handleTouchEnd(e, true)

        return rs
    }

    override fun onRequestDisallowInterceptTouchEvent(k: Boolean) {
        disallowIntercept = k
        // A child asking not to be intercepted cancels the press with a synthesized event. While
        // the flag stays set, onDown claims new downs without pressing any row; handleTouchEnd
        // clears the flag.
        if (k) cancelPress(null)
    }

    // Performs a long click on the deepest child lying under the given point
    private fun hitTestChildren(v: View, x: Float, y: Float): Boolean {
        if (v is ViewGroup) {
            val absX = v.scrollX + x.toInt()
            val absY = v.scrollY + y.toInt()

            var child: View? = null

            // Children are scanned from last to first, so the one drawn on top wins; the bounds
            // are inclusive on both ends.
            for (i in v.childCount - 1 downTo 0) {
                child = v.getChildAt(i)

                val visibleChild = (absX in child.left..child.right &&
                        absY in child.top..child.bottom)

                if (visibleChild) {
                    break
                } else {
                    child = null
                }
            }

            return if (child != null) {
                // Converts to the child's coordinates; for example, x 30 with no scroll over a
                // child at left 20 becomes 10.
                val newX = (x + v.scrollX - child.left)
                val newY = (y + v.scrollY - child.top)
                if (child is ViewGroup) {
                    hitTestChildren(child, newX, newY)
                } else {
                    performLongClickAt(child, newX, newY)
                }
            } else {
                // If no child lies under the point, the group itself gets the long click.
                performLongClickAt(v, x, y)
            }
        } else {
            return performLongClickAt(v, x, y)
        }
    }

    private fun performLongClickAt(v: View, x: Float, y: Float): Boolean {
        // Any pending long press of the view itself is cancelled, so it does not fire again on its
        // own.
        v.cancelLongPress()

        // The overload that takes a point exists from API 24 (N) on; older versions fall back to
        // the call without a point.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            v.performLongClick(
                x,
                y
            )
        } else {
            v.performLongClick()
        }
    }

    fun reset() {
        // Only the first call does anything; later calls find no RecyclerView and return under the
        // lock.
        synchronized(this) {
            if (recyclerView == null) return
            recyclerView = null
        }
        itemClickListener = null
        itemLongClickListener = null
        pressedView = null
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent?): Boolean {
            val dt = e?.downTime

            // The same downTime means this down was already handled, so false is returned without
            // touching state.
            if (lastDownTime == dt) {
                return false
            } else {
                lastDownTime = dt
            }

            // Only the first down of a gesture does the hit test and dispatch.
            if (downResult == null) {
                scrolling = false
                downResult = false
                childHandled = false

                if (disallowIntercept || e == null) {
                    return true
                }

                val rv = recyclerView ?: return false

                val x = e.x
                val y = e.y

                var hitView: View? = null
                for (i in rv.childCount - 1 downTo 0) {
                    val child = rv.getChildAt(i)

                    // Translation is included, so moved or animated rows are hit where they are
                    // drawn.
                    val translationX = child.translationX
                    val translationY = child.translationY

                    if (x >= child.left + translationX
                        && x <= child.right + translationX
                        && y >= child.top + translationY
                        && y <= child.bottom + translationY
                    ) {
                        hitView = child
                        break
                    }
                }
                pressedView = hitView

                synchronized(this@ItemTouchDispatcher) {
                    pressedView?.let { view ->
                        var rs = dispatchActionTo(view, e, MotionEvent.ACTION_DOWN)

                        // If the row did not consume the down, the pressed look is shown here, and
                        // the gesture is claimed when either listener is set.
                        if (!rs) {
                            setPressedState(view, true)

                            rs = (itemClickListener != null ||
                                    itemLongClickListener != null) || rs
                        }

                        downResult = rs
                    }
                }
            }
            val returnResult: Boolean = downResult ?: return false

            return returnResult
        }

        override fun onLongPress(e: MotionEvent?) {
            if (downResult == null) return

            longPressed = true

            val rv = recyclerView ?: return
            val pV = pressedView ?: return

            val position = rv.getChildAdapterPosition(pV)
            if (position == RecyclerView.NO_POSITION) return

            // Without an event, the hit test runs at the row's origin.
            var x = 0f
            var y = 0f
            e?.let { ev ->
                x = ev.x + rv.scrollX - pV.left
                y = ev.y + rv.scrollY - pV.top
            }

            /**if one of hit test children got long pressed it shouldn't pass action to another handler of recycler view*/
            if (hitTestChildren(pV, x, y)) {
                childHandled = true
            } else {
                val ilcValue = itemLongClickListener
                if (ilcValue != null && ilcValue.invoke(rv, pV, position)) {
                    childHandled = true
                }
            }
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // A scroll cancels the pressed row and flags scrolling, so later events skip the
            // detector. The current event is re-sent to the RecyclerView as a down, so its own
            // scrolling starts from this point.
            if (pressedView != null) {
                cancelPress(e2)
                scrolling = true
                downResult = null

                e2?.let { event ->
                    recyclerView?.let { rv ->
                        val newEvent = MotionEvent.obtain(event)
                        newEvent.action = MotionEvent.ACTION_DOWN

                        rv.dispatchTouchEvent(newEvent)
                        newEvent.recycle()
                    }
                }
            }

            return false
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            // The tap clicks here; the later up then finds no pressed row.
            return performClickPressed(e)
        }
    }

    companion object {
        /**
         * The one entry that setPressedState appends to a view's drawable state.
         */
        private val STATE_PRESSED_SET =
            intArrayOf(android.R.attr.state_pressed)
    }
}
