/*
 * Top-up screen where the user picks an amount from a grid and confirms with a single button.
 * onCreateView builds a ViewPairBinding whose first view is the button and whose second is the
 * RecyclerView. onViewCreated creates the adapter, whose selection callback stores the amount and
 * enables the button only for amounts above zero. onLazyLoad fills the adapter, so it depends on
 * onViewCreated having run first.
 */
package norsatix.yoom.solladex.user.fragment

import ui.payment.TopUpAmountAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.listeners.ViewClickListener
import app.page.RouteNavigator
import norsatix.yoom.solladex.common.fragment.OHBaseFragment
import norsatix.yoom.solladex.user.R
import router.PayRouter
import viewbinding.ViewPairBinding

class UserTopUpFragment : OHBaseFragment() {

    lateinit var mAdapter: TopUpAmountAdapter
    /**
     * Zero means nothing is selected, which keeps the top-up button disabled.
     */
    var selectedAmount: Int = 0
    lateinit var orderLauncher: RouteNavigator

    /**
     * Eight fixed amounts in a five-column grid give a row of five followed by a row of three.
     */
    override fun onLazyLoad() = mAdapter.setItems(m_2.A0(10, 20, 50, 100, 200, 300, 400, 500))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_user_top_up, container, false)
        var missingId = R.id.button_top_up_now
        // If either view is missing, control falls through to the exception, and missingId names
        // the view that was not found.
        val button = m_2.K(view, missingId) as Button?
        if (button != null) {
            missingId = R.id.rv_money_list
            val recyclerView = m_2.K(view, missingId) as RecyclerView?
            if (recyclerView != null) {
                val root = view as LinearLayout
                binding = ViewPairBinding(root, button, recyclerView, 5)
                return root
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every selection replaces selectedAmount; a selection of 0 or less disables the button
        // again.
        mAdapter = TopUpAmountAdapter(requireActivity()) {
            selectedAmount = it
            (binding.firstView as Button).isEnabled = it > 0
        }
        (binding.secondView as RecyclerView).run {
            layoutManager = GridLayoutManager(requireActivity(), 5)
            adapter = mAdapter
        }
        orderLauncher = PayRouter.payNow(this)
        (binding.firstView as Button).setOnClickListener(ViewClickListener(28, this))
        (binding.firstView as Button).isEnabled = selectedAmount > 0
        setEnabled2(true)
    }

    lateinit var binding: ViewPairBinding

    companion object {
        const val DEFAULT_CODE = 0
    }
}
