/*
 * Supplies ViewPager pages that each show one in-progress order from items, with call actions
 * routed to a shared listener. Pages are cached in viewsByPosition by index. instantiateItem
 * reuses or creates the view, binds the listener and order, and attaches it; destroyItem drops it
 * from the cache, clears its listener and detaches it. items is filled from outside, since the
 * adapter itself never changes it.
 */
package app.order.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.data.OrderInfo
import norsatix.yoom.solladex.order.widget.RiderOrderDetailsInProcessingItemView

class OrderDetailsCallPagerAdapter(val onOrderCallListener: RiderOrderDetailsInProcessingItemView.OnOrderCallListener) :
    PagerAdapter() {
    @JvmField
    val viewsByPosition = LinkedHashMap<Int, RiderOrderDetailsInProcessingItemView>()
    val items = ArrayList<Any>()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = viewsByPosition[position]
        if (view == null) {
            val context = container.context
            view = RiderOrderDetailsInProcessingItemView(context, null)
            viewsByPosition[position] = view
        }
        view.onOrderCallListener = onOrderCallListener
        val item = items[position]
        // The view is told the previous item along with the new one.
        view.setItem(item as OrderInfo?)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val view = viewsByPosition.remove(position) ?: return
        view.onOrderCallListener = null
        container.removeView(view)
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes ViewPager destroy and re-create every page on each data change, so
        // pages rebind to the current items.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return items.size
    }
}
