/*
 * Shows one of two grab-order lists in a child container: a merged list for type 0 or a single
 * list for type 1, each tagged "grob_order_list@" plus the type. switchListType swaps the child,
 * and the radio group routes its checks through GroupCheckListener. The fragment stores the index
 * listener and the selected POI and forwards both to childListener, the current list.
 * FragmentAttachListener is registered in onViewCreated before the first switch, and is
 * unregistered in onDestroyView.
 */
package norsatix.yoom.solladex.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.m_2
import androidx.fragment.app.Fragment

import com.amap.api.services.core.PoiItem

import app.order.listeners.FragmentAttachListener
import orderlisteners.GroupCheckListener
import app.order.listeners.IndexSelectionSource
import app.order.listeners.PoiSource

import norsatix.yoom.solladex.common.fragment.OHBaseFragment
import norsatix.yoom.solladex.order.databinding.FragmentRiderHomeGrobOrderBinding

class RiderHomeGrabOrderFragment : OHBaseFragment(), PoiSource {

    companion object {
        const val ZERO = 0
    }

    lateinit var binding: FragmentRiderHomeGrobOrderBinding
    @JvmField
    var listener: IndexSelectionSource.OnIndexSelectedListener? = null
    @JvmField
    var childListener: PoiSource? = null
    @JvmField
    var selectedPoi: PoiItem? = null
    var listType = 1 // 默认显示单一订单列表。0：合并订单列表，1：单一订单列表
    private var attachListener: FragmentAttachListener? = null

    override fun onDestroyView() {
        attachListener?.let { childFragmentManager.removeFragmentOnAttachListener(it) }
        attachListener = null
        super.onDestroyView()
    }

    /**
     * Clears the stored listener and POI so they do not outlive the host.
     */
    override fun onDetach() {
        listener = null
        selectedPoi = null
        super.onDetach()
    }

    fun switchListType(tag: Int) {
        // Runs when the type changes or no child is current. The first call from onViewCreated,
        // with listType 1 and no child, therefore still builds the list.
        if (listType != tag || childListener == null) {
            val tagName = "grob_order_list@$tag"
            val fragmentManager = childFragmentManager
            var targetFragment = fragmentManager.findFragmentByTag(tagName)
            when (tag) {
                0 -> {
                    if (targetFragment == null) {
                        targetFragment = RiderHomeGrabOrderMergeListFragment::class.java.newInstance().apply {
                            this.arguments = Bundle().apply {
                                // Copies this fragment's non-empty arguments into the new list.
                                // With none, the list gets an empty bundle.
                                this@RiderHomeGrabOrderFragment.arguments?.takeIf { !it.isEmpty }?.let { this.putAll(it) }
                            }
                        }
                    }
                    binding.buttonMerge.isChecked = true
                }

                1 -> {
                    if (targetFragment == null) {
                        targetFragment = RiderHomeGrabOrderSingleListFragment::class.java.newInstance().apply {
                            this.arguments = Bundle().apply {
                                this@RiderHomeGrabOrderFragment.arguments?.takeIf { !it.isEmpty }?.let { this.putAll(it) }
                            }
                        }
                    }
                    binding.buttonSingle.isChecked = true
                }

                else -> {
                    val prev = this.childListener
                    this.childListener = null
                    if (prev is Fragment) {
                        val isAdded = prev.isAdded
                        if (isAdded) {
                            fragmentManager.beginTransaction().apply {
                                remove(prev)
                                commit()
                            }
                        }
                    }
                    binding.groupTypes.check(-1) // 取消选中之前的
                    return
                }
            }
            // listType is updated before the transaction, so a repeat call with the same tag is
            // skipped once a child is current.
            listType = tag
            m_2.D("RiderHomeGrabOrderFragment", "onTypeChange: $tag")
            // Falls back to whatever occupies the container, so a list restored without being the
            // current child is still replaced.
            val prev = (this.childListener as? Fragment) ?: fragmentManager.findFragmentById(binding.grobOrderContainer.id)
            // 添加新的列表视图
            fragmentManager.beginTransaction().apply {
                // The identity check keeps the target itself from being removed when it is already
                // shown.
                if (prev != null && prev !== targetFragment && prev.isAdded) {
                    remove(prev)
                }
                if (!targetFragment.isAdded) {
                    // The tag lets a later switch find this instance with findFragmentByTag while
                    // it is still in the manager.
                    add(binding.grobOrderContainer.id, targetFragment, tagName)
                } else {
                    // A list restored before the attach listener existed becomes the current child here.
                    FragmentAttachListener(this@RiderHomeGrabOrderFragment, 0).onAttachFragment(fragmentManager, targetFragment)
                }
                commit()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        with(FragmentRiderHomeGrobOrderBinding.inflate(inflater, container, false)) {
            binding = this
            return root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before switchListType so that the list added by the first switch is seen by
        // the listener.
        attachListener = FragmentAttachListener(this, 0).also { childFragmentManager.addFragmentOnAttachListener(it) }
        binding.groupTypes.setOnCheckedChangeListener(GroupCheckListener(this))
        switchListType(listType)
    }

    override fun setOnIndexSelectedListener(selectedListener: IndexSelectionSource.OnIndexSelectedListener?) {
        this.listener = selectedListener
        // Stored as well as forwarded, so a list that becomes current later can be given the
        // listener.
        this.childListener?.setOnIndexSelectedListener(selectedListener)
    }

    override fun onPoiSelected(poi: PoiItem?) {
        // Kept here and also passed to the current list, if there is one.
        this.selectedPoi = poi
        childListener?.onPoiSelected(poi)
    }
}
