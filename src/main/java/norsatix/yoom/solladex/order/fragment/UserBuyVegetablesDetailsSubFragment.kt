package norsatix.yoom.solladex.order.fragment

import app.order.adapter.MultiTypeItemDelegate
import app.recycler.BaseItemAdapter
import app.ui.base.VisibilityListener

import com.calsano.swipe_layout.widget.AutoLoadRecyclerView

import norsatix.yoom.solladex.common.fragment.OHBaseListFragment

/**
 * Item list inside the details page. On a failed load it sets isEnabled on the parent, but only
 * when the parent is a VisibilityListener.
 */
class UserBuyVegetablesDetailsSubFragment : OHBaseListFragment() {
    override fun onLoadFailed(code: Int) {
        val fragment = parentFragment
        if (fragment != null && fragment is VisibilityListener) {
            fragment.isEnabled = true
        }
    }

    override fun getAdapter(): BaseItemAdapter = MultiTypeItemDelegate(1)

    override fun customizeRecyclerView(recyclerView: AutoLoadRecyclerView) {

    }
}
