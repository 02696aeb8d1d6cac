package norsatix.yoom.solladex.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.order.listeners.RiderHomeAttachListener

import norsatix.yoom.solladex.common.fragment.OHBaseFragment
import norsatix.yoom.solladex.order.databinding.FragmentRiderHomeBinding

/**
 * Hosts the process-tasks and grab-order child fragments side by side, each in its own container.
 */
class RiderHomeFragment : OHBaseFragment() {

    companion object {
        const val ZERO = 0
    }

    lateinit var binding: FragmentRiderHomeBinding
    lateinit var mProcessTasksFragment: Fragment
    lateinit var mGrabOrderFragment: Fragment

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // ZERO != 0 is false, so the inflated view is not attached to container here.
        with(
            FragmentRiderHomeBinding.inflate(
                inflater, container, ZERO != 0
            )
        ) {
            binding = this
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both children start with empty argument bundles.
        mProcessTasksFragment = RiderHomeProcessTasksFragment::class.java.newInstance().apply {
            this.arguments = Bundle().apply {

            }
        }
        mGrabOrderFragment = RiderHomeGrabOrderFragment::class.java.newInstance().apply {
            this.arguments = Bundle().apply {

            }
        }
        // Registered before the transaction below runs, so it is in place when the two children
        // arrive.
        childFragmentManager.addFragmentOnAttachListener(
            RiderHomeAttachListener(this)
        )
        // Children get a null tag and are reached through the fields above.
        childFragmentManager.beginTransaction().apply {
            add(binding.processTaskContainer.id, mProcessTasksFragment, null)
            add(binding.grabOrderContainer.id, mGrabOrderFragment, null)
            commit()
        }
    }
}
