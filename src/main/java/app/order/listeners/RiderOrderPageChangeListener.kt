/*
 * Keeps the rider order pager in sync: it sets the tab view's selected index and, when the page
 * holds a different order, stores that order as selectedTask and refreshes the UI.
 */
package app.order.listeners

import androidx.viewpager.widget.ViewPager
import app.data.OrderInfo
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment
import norsatix.yoom.solladex.order.widget.RiderHomeTasksNavies

/**
 * 页面切换监听器
 */
class RiderOrderPageChangeListener(private val fragment: RiderOrderDetailsProcessingFragment
) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        (fragment.binding.inputView as RiderHomeTasksNavies).selected = position
        val item = fragment.mAdapter.items[position] as OrderInfo?
        if (fragment.selectedTask != item) {
            val prev = fragment.selectedTask
            fragment.selectedTask = item
            androidx.appcompat.widget.m_2.D(
                "RiderOrderDetailsProcessingFragment",
                "setCurOrder: " + item?.joinProductNames()
            )
            fragment.resetOrderSelected()
            // uploadRiderLocation runs only when there was no earlier selection, such as the first
            // order chosen.
            if (prev == null) {
                fragment.uploadRiderLocation()
            }
            fragment.updateCompleteButton()
        }
    }
}
