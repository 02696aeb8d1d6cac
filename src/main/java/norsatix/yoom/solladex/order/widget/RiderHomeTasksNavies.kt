/*
 * A horizontal RadioGroup of dots that acts as a page indicator. count sets how many dot
 * RadioButtons exist, and selected sets which one is checked. rebuildDots adds or removes dots
 * from the end until there are count of them, numbers their ids from 1, and then checks the child
 * at the selected index. It runs after XML inflation and whenever count changes, so XML children
 * beyond count are removed.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import norsatix.yoom.solladex.order.R

class RiderHomeTasksNavies : android.widget.RadioGroup {
    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        // Converts 2.5 dp to pixels and truncates toward zero. At density 2 that is 5 px, and at
        // density 1.5, 3.75 becomes 3 px.
        dotMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, context.getResources().displayMetrics).toInt()
        orientation = HORIZONTAL
    }

    private val dotMargin: Int
    /**
     * A child index, not a view id. If the index has no child, or the child is not a RadioButton,
     * check(-1) clears the whole group.
     */
    var selected: Int = 0
        set(value) {
            if (field == value) return
            field = value

            // Checking one RadioButton lets RadioGroup uncheck the previously checked sibling. The
            // ids set in rebuildDots make this work.
            val target = getChildAt(value)
            if (target is RadioButton) {
                target.isChecked = true
            } else {
                check(-1)
            }
        }

    /**
     * In the layout editor it defaults to three dots for a preview. At runtime it starts at zero.
     */
    var count: Int = if (isInEditMode) 3 else 0
        set(value) {
            if (field == value) return
            field = value

            rebuildDots()
        }

    fun rebuildDots() {
        // Dots are removed from the end, so the lower indices and their ids stay the same.
        while (childCount > count) {
            removeViewAt(childCount - 1)
        }
        while (getChildCount() < count) {
            val dot = RadioButton(context)
            dot.setButtonDrawable(R.drawable.ic_rider_tasks_navies_dot)

            val params = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(dotMargin, 0, dotMargin, 0)
            addView(dot, params)
        }

        for (i in 0 until getChildCount()) {
            // Ids run from 1, so child 0 gets id 1. None of them collides with the -1 that check
            // uses to clear the group.
            this.getChildAt(i).setId(i + 1)
        }
        // Applies the current selection to the rebuilt children. If count has dropped below
        // selected + 1, the group ends up with nothing checked.
        val target = getChildAt(selected)
        if (target is RadioButton) {
            target.isChecked = true
        } else {
            check(-1)
        }
    }

    /**
     * Calls rebuildDots after any children declared in XML exist, so they are trimmed or padded to
     * match count.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        rebuildDots()
    }
}
