/*
 * Supplies ViewPager pages for orders in progress, caching one view per index in viewsByPosition.
 * instantiateItem reuses or builds the page, then copies the listener and the current spread flag
 * onto it before binding the order and attaching it. destroyItem uncaches the page, clears its
 * listener and detaches it.
 */
package app.order.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import app.data.OrderInfo
import norsatix.yoom.solladex.order.widget.RiderHomeOrderInProcessingItemView

class OrderInProcessingPagerAdapter(val onOrderListener: RiderHomeOrderInProcessingItemView.OnOrderListener) :
    PagerAdapter() {
    @JvmField
    val viewsByPosition = LinkedHashMap<Int, RiderHomeOrderInProcessingItemView>()
    val items = ArrayList<Any>()
    @JvmField
    var spread: Boolean = false

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = viewsByPosition[position]
        if (view == null) {
            val context = container.context
            view = RiderHomeOrderInProcessingItemView(context, null)
            viewsByPosition[position] = view
        }
        view.onOrderListener = onOrderListener
        view.spread = spread
        val item = items[position]
        // The view is told the previous item along with the new one.
        view.setItem(item as OrderInfo?)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Returns early when the position was never cached, so a repeated destroy is a no-op.
        val view = viewsByPosition.remove(position) ?: return
        view.onOrderListener = null
        container.removeView(view)
    }

    // Pages are always rebuilt when the data set changes
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int {
        return items.size
    }
}
