/*
 * Renders one payment-method row whose button requests selection and, when the selected method has
 * children, inflates a nested list of those children once and reuses it after that. Selection goes
 * through setSelected: it asks the listener whether selection is blocked, updates the row's
 * selected flag, prepares the nested list, picks a default child, and then reports the chosen
 * child followed by the row itself through notifyPayTypeSelected. The inner SubListAdapter shares
 * selection state with the outer view. Tapping a child records its position, reports it and, if
 * the row was not yet selected, selects the row through the same path.
 */
package norsatix.yoom.solladex.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.col._3nsl.t1_2
import kotlin.math.min
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.pay.R
import app.pay2.PaymentMethod
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder

/**
 * 支付类型list项
 */
class PayTypeItemView : TypedItemView<Any> {

    companion object {
        /**
         * Child index given to the adapter's selectedPosition when the row becomes selected while
         * no child has been chosen (selectedPosition is -1).
         */
        const val DEFAULT_POSITION = 0
    }

    /**
     * Receives selection reports and can veto selection; while it is null, setSelected returns at
     * once, so the row can never become selected.
     */
    private var selectListener: OnPayTypeSelectListener? = null
    private val binding: t1_2
    /**
     * Created only when the nested list is first inflated; it stays null for a method without
     * children, so every use goes through a null check.
     */
    var subListAdapter: SubListAdapter? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 4) {
        inflateWrapHeight(context, R.layout.item_view_pay_type_list)
        val rootView = getChildAt(0)
        var missingId = R.id.button_type
        // The second lookup runs only if the first succeeds, so missingId still holds the first ID
        // when that one fails and the exception names whichever ID failed first.
        val buttonType = m_2.K(rootView, missingId) as TextView?
        var subListStub: ViewStub? = null
        if (buttonType != null) {
            missingId = R.id.sub_list_stub
            subListStub = m_2.K(rootView, missingId) as ViewStub?
        }
        if (buttonType == null || subListStub == null) {
            throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
            )
        }
        binding = t1_2(rootView as LinearLayout, buttonType, subListStub)
        // A tap only asks for selection; setSelected decides whether it takes effect, and tapping
        // a row that is already selected changes nothing.
        buttonType.setOnClickListener {
            setSelected(true)
        }
    }

    /**
     * Replaces only the start drawable with the new method's icon and keeps the other three
     * compound drawables; a null item clears both the icon and the text.
     */
    override fun onItemChanged(oldItem: Any?, newItem: Any?) {
        oldItem as PaymentMethod?
        newItem as PaymentMethod?
        val d = (binding.b as TextView).compoundDrawables
        (binding.b as TextView).setCompoundDrawablesWithIntrinsicBounds(
            newItem?.icon, d[1], d[2], d[3]
        )
        (binding.b as TextView).text = newItem?.name
    }

    /**
     * Drops null items and items whose isSupported is false, so those never reach the listener;
     * any other item is reported with the position from getPosition().
     */
    fun notifyPayTypeSelected(item: PaymentMethod?) {
        if (item == null || !item.isSupported) {
            return
        }
        val position = getPosition()
        selectListener?.onPayTypeSelected(item, position)
    }

    /**
     * Selection state is kept in the text view's selected flag rather than this view's own flag,
     * so setSelected and bindItem both read it through here.
     */
    override fun isSelected(): Boolean {
        return (binding.b as TextView).isSelected
    }

    override fun setSelected(selected: Boolean) {
        // Continues only when a listener is set and isSelectionBlocked() returns false; with no listener
        // every call does nothing.
        if (selectListener?.isSelectionBlocked() != false) {
            return
        }
        // A repeated call with the same value returns here, so reselecting an already selected row
        // sends no second report.
        if (isSelected == selected) {
            return
        }
        (binding.b as TextView).isSelected = selected
        val item = itemData as PaymentMethod?
        val savedCards = item?.children
        // The nested list is set up only when selecting a method with at least one child;
        // deselecting, or selecting a method without children, takes the else branch.
        if (selected && !savedCards.isNullOrEmpty()) {
            // A ViewStub keeps a parent only until inflate() is called, so this branch runs once
            // per view; later selections reuse the inflated list and the adapter already created.
            if ((binding.c as ViewStub).parent != null) {
                val rootView = (binding.c as ViewStub).inflate()
                var missingId = R.id.button_spread_up
                val buttonSpreadUp = m_2.K(rootView, missingId) as CheckBox?
                var rvBankCardList: RecyclerView? = null
                if (buttonSpreadUp != null) {
                    missingId = R.id.rv_bank_card_list
                    rvBankCardList = m_2.K(rootView, missingId) as RecyclerView?
                }
                if (buttonSpreadUp == null || rvBankCardList == null) {
                    throw NullPointerException(
                        "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
                    )
                }
                (rootView as LinearLayout).run {
                    rvBankCardList.layoutManager = object : LinearLayoutManager(this@PayTypeItemView.context) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    subListAdapter = SubListAdapter()
                    rvBankCardList.adapter = subListAdapter
                    // Checking the box lets the adapter count every child, unchecking caps it at
                    // two again, and notifyDataSetChanged rebinds the rows.
                    buttonSpreadUp.setOnCheckedChangeListener { _, isChecked ->
                        subListAdapter?.expanded = isChecked
                        subListAdapter?.notifyDataSetChanged()
                    }
                }
            } else {
                m_2.a1(binding.c as ViewStub, true)
            }
            // The children are copied into a new list on each selection, replacing what the
            // adapter held before.
            subListAdapter?.setItems(savedCards.toMutableList())
        } else {
            m_2.a1(binding.c as ViewStub, false)
        }
        if (selected) {
            subListAdapter?.also {
                // A child chosen earlier survives deselecting and reselecting the row;
                // DEFAULT_POSITION is used only while nothing has been chosen yet.
                if (it.selectedPosition == -1) {
                    it.selectedPosition = DEFAULT_POSITION
                }
                val count = it.itemCount
                it.selectedPosition.let { position ->
                    if (position in 0 until count) {
                        it.notifyItemChanged(position)
                        // The child is reported before the row, so a listener gets two calls for
                        // one selection when the chosen child is in range.
                        notifyPayTypeSelected(it.getItem(it.selectedPosition) as PaymentMethod?)
                    }
                }
            }
            notifyPayTypeSelected(itemData as PaymentMethod?)
        }
    }

    fun setOnPayTypeSelectListener(listener: OnPayTypeSelectListener?) {
        selectListener = listener
    }

    /**
     * isSelectionBlocked gates both row and child selection; this view ignores the Boolean
     * returned by onPayTypeSelected.
     */
    interface OnPayTypeSelectListener {
        fun isSelectionBlocked(): Boolean
        fun onPayTypeSelected(payType: PaymentMethod, position: Int): Boolean
    }

    inner class SubListAdapter : BaseItemAdapter<Any, ItemViewHolder>() {

        /**
         * -1 means no child has been chosen; the value is compared with the visible count, so it
         * can point past the rows shown while collapsed.
         */
        var selectedPosition: Int = -1
        var expanded: Boolean = false

        init {
            /**
            单项点击切换选中状态处理
             */
            setOnItemClickListener { _: RecyclerView, _: View, position: Int ->
                //是否是可选择状态
                if (selectListener?.isSelectionBlocked() == false //单选按钮不重复点击选中同一个
                    && position != selectedPosition
                ) {
                    // Reached only while isSelectionBlocked() is false and the tapped row differs from
                    // the current one.
                    val tempPosition = selectedPosition
                    // The new position is stored before the old row is rebound and before
                    // setSelected runs, so bindItem and the default-position check both see the
                    // new choice.
                    selectedPosition = position
                    notifyPayTypeSelected(getItem(selectedPosition) as PaymentMethod?)
                    if (tempPosition in 0 until itemCount) {
                        notifyItemChanged(tempPosition)
                    }
                    // When the row was not selected, setSelected rebinds the chosen child itself;
                    // when it already was, only the tapped row needs rebinding.
                    if (!this@PayTypeItemView.isSelected) {
                        //子项由item视图自动选择
                        this@PayTypeItemView.setSelected(true)
                    } else {
                        notifyItemChanged(position)
                    }
                }
            }

        }

        /**
         * A child looks selected only while the outer row is selected too, so reselecting the row
         * restores the highlight on the remembered position.
         */
        override fun bindItem(subItem: Any, holder: ItemViewHolder, position: Int) {
            val subItemView = holder.itemView as PayTypeSubItemView
            TypedItemView.setItemAndNotify(subItemView, subItem)
            subItemView.setSelected(this@PayTypeItemView.isSelected && position == selectedPosition)
        }

        override fun bindWithPayloads(
            subItem: Any, holder: ItemViewHolder, position: Int, payloads: MutableList<Any>
        ) {
            // A first payload equal to 1 updates only the selected flag without a full bind; the
            // base class still receives the payloads afterwards.
            if (payloads.isNotEmpty() && payloads[0] == 1) {
                holder.itemView.setSelected(
                    this@PayTypeItemView.isSelected && position == selectedPosition
                )
            }
            super.bindWithPayloads(subItem, holder, position, payloads)
        }


        override fun createViewHolder(
            inflater: LayoutInflater, parent: RecyclerView, viewType: Int
        ): ItemViewHolder {
            return ItemViewHolder.ViewHolderFactory
                .create(parent, PayTypeSubItemView::class.java)
        }

        /**
         * With 5 children it returns 2 while collapsed and 5 when expanded; with 1 child it
         * returns 1 either way.
         */
        override fun getItemCount(): Int {
            val realCount = super.getItemCount()
            return if (expanded) realCount else min(2, realCount)
        }
    }
}
