/*
 * Hosts two child fragments, the process-tasks list and the grab-order panel, each in its own
 * container. On view creation it reuses any child already in a container, which covers one
 * restored by the child FragmentManager. Otherwise it creates a new instance with empty arguments.
 * Then it registers RiderHomeAttachListener, replays attachment for children already added, and
 * adds the missing ones in one transaction. onDestroyView unregisters the listener.
 */
package norsatix.yoom.solladex.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.order.listeners.RiderHomeAttachListener

import norsatix.yoom.solladex.common.fragment.OHBaseFragment
import norsatix.yoom.solladex.order.databinding.FragmentRiderHomeBinding

class RiderHomeFragment : OHBaseFragment() {

    companion object {
        const val ZERO = 0
    }

    lateinit var binding: FragmentRiderHomeBinding
    lateinit var mProcessTasksFragment: Fragment
    lateinit var mGrabOrderFragment: Fragment
    private var mAttachListener: RiderHomeAttachListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // ZERO != 0 is false, so the view is inflated against the container but not attached to
        // it, as onCreateView requires.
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

        // A lookup by container id finds a restored child, so a second copy is not stacked in the
        // same container.
        mProcessTasksFragment = childFragmentManager.findFragmentById(binding.processTaskContainer.id)
            ?: RiderHomeProcessTasksFragment::class.java.newInstance().apply {
            this.arguments = Bundle().apply {

            }
        }
        mGrabOrderFragment = childFragmentManager.findFragmentById(binding.grabOrderContainer.id)
            ?: RiderHomeGrabOrderFragment::class.java.newInstance().apply {
            this.arguments = Bundle().apply {

            }
        }
        // The listener is registered before the add transaction below, so children added there are
        // reported by the normal attach callback.
        mAttachListener = RiderHomeAttachListener(this).also {
            childFragmentManager.addFragmentOnAttachListener(it)
            // Children restored with this fragment attached before the listener existed.
            if (mProcessTasksFragment.isAdded) it.onAttachFragment(childFragmentManager, mProcessTasksFragment)
            if (mGrabOrderFragment.isAdded) it.onAttachFragment(childFragmentManager, mGrabOrderFragment)
        }
        childFragmentManager.beginTransaction().apply {
            // The isAdded checks keep restored children from being added twice. commit runs later,
            // not right away.
            if (!mProcessTasksFragment.isAdded) add(binding.processTaskContainer.id, mProcessTasksFragment, null)
            if (!mGrabOrderFragment.isAdded) add(binding.grabOrderContainer.id, mGrabOrderFragment, null)
            commit()
        }
    }

    override fun onDestroyView() {
        // Unregistering here stops a listener tied to the old view from hearing child attachments
        // after the view is destroyed.
        mAttachListener?.let { childFragmentManager.removeFragmentOnAttachListener(it) }
        mAttachListener = null
        super.onDestroyView()
    }
}
