package touch

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/**
 * Hands the touches a swiping parent intercepts to the child under the finger, until the parent
 * takes the gesture over, and tells whether that child can still scroll.
 *
 * [maxDepth] is how many levels below the touched child a deep scroll check looks, following the
 * views under the down point.
 */
class EdgeSwipeHelper(private val maxDepth: Int) {

    private var target: View? = null
    private var downX = 0f
    private var downY = 0f

    /** Whether the child took the down and still gets the gesture's events. */
    private var forwarding = false

    /**
     * True once a move of the current gesture went to the child: the child then keeps the gesture
     * until the finger lifts.
     */
    var childHandling = false
        private set

    /** Forgets the touched child without sending it anything. */
    fun reset() {
        target = null
        forwarding = false
        childHandling = false
    }

    /** Remembers where the gesture started and which child of [parent] lies under it. */
    fun recordDown(parent: ViewGroup, down: MotionEvent) {
        reset()
        downX = down.x
        downY = down.y
        target = childAt(parent, down.x + parent.scrollX, down.y + parent.scrollY)
    }

    /** Sends the down to the touched child; later events go to it only if it took the down. */
    fun dispatchDown(parent: ViewGroup, down: MotionEvent) {
        val child = target ?: return
        forwarding = dispatchTo(parent, child, down, down.actionMasked)
    }

    /** Sends a move of a gesture the child took; from then on the child keeps the gesture. */
    fun dispatchMove(parent: ViewGroup, event: MotionEvent?) {
        val child = target ?: return
        if (!forwarding || event == null) return
        childHandling = true
        dispatchTo(parent, child, event, event.actionMasked)
    }

    /** Cancels the child's gesture because the parent swipes now. */
    fun cancelChild(parent: ViewGroup, event: MotionEvent?) {
        val child = target ?: return
        if (forwarding && event != null) {
            dispatchTo(parent, child, event, MotionEvent.ACTION_CANCEL)
        }
        forwarding = false
        childHandling = false
    }

    /**
     * Ends the gesture: the child that still has it gets the up or cancel. True when the child
     * consumed it.
     */
    fun dispatchUp(parent: ViewGroup, event: MotionEvent?): Boolean {
        val child = target
        val consumed = child != null && forwarding && event != null &&
                dispatchTo(parent, child, event, event.actionMasked)
        reset()
        return consumed
    }

    /**
     * Whether the touched child can scroll vertically in the direction of [direction]'s sign
     * (negative up, positive down); [deep] also asks the views under the down point inside it.
     */
    fun canScrollVertically(direction: Int, deep: Boolean): Boolean =
        direction != 0 && anyOnPath(deep) { it.canScrollVertically(direction) }

    /** Like [canScrollVertically] for the horizontal axis (negative left, positive right). */
    fun canScrollHorizontally(direction: Int, deep: Boolean): Boolean =
        direction != 0 && anyOnPath(deep) { it.canScrollHorizontally(direction) }

    private fun anyOnPath(deep: Boolean, test: (View) -> Boolean): Boolean {
        var view: View = target ?: return false
        if (test(view)) return true
        if (!deep) return false
        // The down point in the coordinates of the view being searched.
        var x = downX + (view.parent as? View)?.scrollX.orZero() - view.left
        var y = downY + (view.parent as? View)?.scrollY.orZero() - view.top
        for (level in 0 until maxDepth) {
            val group = view as? ViewGroup ?: return false
            val child = childAt(group, x + group.scrollX, y + group.scrollY) ?: return false
            if (test(child)) return true
            x += group.scrollX - child.left
            y += group.scrollY - child.top
            view = child
        }
        return false
    }

    private fun Int?.orZero(): Int = this ?: 0

    /** The topmost visible child of [group] containing the point, in [group]'s scrolled coordinates. */
    private fun childAt(group: ViewGroup, x: Float, y: Float): View? {
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i)
            if (child.visibility != View.VISIBLE) continue
            if (x >= child.left && x < child.right && y >= child.top && y < child.bottom) return child
        }
        return null
    }

    private fun dispatchTo(parent: ViewGroup, child: View, event: MotionEvent, action: Int): Boolean {
        val copy = MotionEvent.obtain(event)
        copy.action = action
        copy.offsetLocation((parent.scrollX - child.left).toFloat(), (parent.scrollY - child.top).toFloat())
        val handled = child.dispatchTouchEvent(copy)
        copy.recycle()
        return handled
    }
}
