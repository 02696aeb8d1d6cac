/*
 * Mirrors each ViewPager page selection into the binding's g view, cast to RiderHomeTasksNavies,
 * by setting its selected index to the page position.
 */
package app.order.listeners

import androidx.viewpager.widget.ViewPager
import norsatix.yoom.solladex.order.fragment.RiderHomeProcessTasksFragment
import norsatix.yoom.solladex.order.widget.RiderHomeTasksNavies

/**
 * 页面切换监听器
 */
class RiderHomeTabPageListener(private val fragment: RiderHomeProcessTasksFragment) :
    ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        (fragment.binding.g as RiderHomeTasksNavies).selected = position
    }
}
