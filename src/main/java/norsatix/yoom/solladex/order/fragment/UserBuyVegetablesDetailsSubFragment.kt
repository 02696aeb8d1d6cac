package norsatix.yoom.solladex.order.fragment

import app.order.adapter.MultiTypeItemDelegate
import app.ui.base.VisibilityListener

import com.calsano.swipe_layout.widget.AutoLoadRecyclerView

import norsatix.yoom.solladex.common.fragment.OHBaseListFragment

/**
 * Item list inside the details page. On a failed load it re-enables the parent, but only
 * when the parent is a VisibilityListener.
 */
class UserBuyVegetablesDetailsSubFragment : OHBaseListFragment() {
    override fun onLoadFailed(code: Int) {
        val fragment = parentFragment
        if (fragment != null && fragment is VisibilityListener) {
            fragment.setEnabled2(true)
        }
    }

    override fun getAdapter(): MultiTypeItemDelegate = MultiTypeItemDelegate(1)

    override fun setupRecyclerView(recyclerView: AutoLoadRecyclerView) {

    }
}
