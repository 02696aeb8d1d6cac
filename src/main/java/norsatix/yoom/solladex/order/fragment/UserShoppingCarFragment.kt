/*
 * Shows the cart for one order type, tracks which items the user has selected, and keeps a bottom
 * bar in step with that selection. onViewCreated reads the page arguments, picks the order type
 * and settlement route, and gets a cart manager; each change it reports is turned into
 * showCartList, which selects every row on the first load only. Every selection change goes
 * through onItemUpdate into selectedItems, and then into refreshSummary, which redraws either the
 * settlement bar or the edit bar and may sync the selection back to the manager. Settlement sends
 * the selected items as JSON, and on an OK result drops those rows from the list and resets the
 * manager.
 */
package norsatix.yoom.solladex.order.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import app.address.CartManagerProvider
import app.address.ShoppingCart
import app.camera.listener.StateCallback
import app.core.toJson2
import app.order.CartPresenterImpl
import app.order.CartView
import app.order.adapter.ShoppingCarAdapter
import app.page.PageArgs
import app.page.RouteNavigator
import app.player.listeners.ViewClickListener
import app.recycler.DividerItemDecoration
import app.ui.base.Presenter
import app.ui.click.ActionClickListener
import app.ui.click.ClickListener
import app.views.UserShoppingCarBinding
import app.ui.files.CheckedChangeHandler
import com.amap.api.col._3nsl.t1_2
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView
import com.calsano.swipe_layout.widget.SwipeRefreshLayout
import norsatix.yoom.solladex.common.fragment.OHBaseMvpListFragment
import norsatix.yoom.solladex.common.widget.PrefixTextView
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.ShoppingCarListItemView
import shop.cart.CartDiscount
import app.data.CartSettings
import app.data.OrderType
import shop.cart.ShoppingCarItem

class UserShoppingCarFragment : OHBaseMvpListFragment(), CartView,
        ShoppingCarListItemView.ShoppingCarListener,
        StateCallback.FlagCallback {

    /**
     * Each call builds a new adapter with this fragment as its item listener.
     */
    override fun getAdapter(): ShoppingCarAdapter = ShoppingCarAdapter(this)

    /**
     * binding holds the settlement bar built in onViewCreated; editBinding is non-null only in
     * edit mode, and refreshSummary picks which bar to update by that null check.
     */
    lateinit var binding: UserShoppingCarBinding
    var editBinding: t1_2? = null

    /**
     * These lateinit fields are set in onViewCreated, and reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userShoppingCar: StateCallback
    lateinit var mType: OrderType
    lateinit var mSettlementLauncher: RouteNavigator
    lateinit var mCarManager: ShoppingCart

    /**
     * Comes from the page arguments; it is passed to settlement, picks the sort type in onResume
     * and allows the automatic settlement in onItemUpdate.
     */
    var buyNow = false

    /**
     * Keeps the selected items in the order they were selected; lookups and removals go through
     * ShoppingCarItem equality.
     */
    @JvmField
    val selectedItems = ArrayList<ShoppingCarItem>()

    override fun getPresenter(): Presenter<*> {
        return CartPresenterImpl()
    }

    /**
     * Does nothing with an empty selection, so the settlement screen never opens with no items.
     */
    fun launchSettlement() {
        if (selectedItems.isEmpty()) {
            return
        }
        mSettlementLauncher.navigateWithExtras(
                {
                    it.putBoolean("buyNow", buyNow)
                    it.putString("cartItems", toJson2(selectedItems))
                    it.putString("type", mType.name)
                },
                { result: ActivityResult ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        val productIds = ArrayList<Int>()
                        // Draining the list collects product ids in selection order and leaves
                        // selectedItems empty before the rows are removed from the adapter.
                        while (selectedItems.isNotEmpty()) {
                            val item = selectedItems.removeAt(0)
                            productIds.add(item.productId)
                        }
                        (listAdapter as ShoppingCarAdapter?)?.let { ShoppingCarAdapter.removeByIds(it, productIds) }
                        activity?.setResult(Activity.RESULT_OK)
                        mCarManager.reset()
                        setEnabled2(true)
                    }
                }
        )
    }

    /**
     * Is true only until the first list has been shown; it also gates the buy-now automatic
     * settlement in onItemUpdate.
     */
    var autoSelectPending = true

    override fun showCartList(items: List<ShoppingCarItem>) {
        onPageResult(items, true, false)
        try {
            // The flag is cleared in finally, after setAllSelected and saveCart, so any
            // onItemUpdate call made during that pass still sees it as true; later lists keep the
            // user's selection as it is.
            if (!autoSelectPending) return
            (listAdapter as ShoppingCarAdapter?)?.setAllSelected(true, false)
            saveCart()
        } finally {
            autoSelectPending = false
        }
    }

    override fun onItemsChanged(items: List<ShoppingCarItem>?) {
        // A null list is ignored through the elvis return.
        removeItems(items ?: return)
    }

    /**
     * These cart events are accepted and ignored here.
     */
    override fun onQuantityUpdated(eventId: String, cartId: Int, count: Int, success: Boolean) {
    }

    override fun onCartItemAdded(eventId: String, item: ShoppingCarItem, success: Boolean) {
    }

    override fun onCartItemsDeleted(eventId: String, cartIds: List<Int>, success: Boolean) {
    }

    /**
     * The page number is ignored; every load calls prepare on the cart manager.
     */
    override fun loadPage(page: Int) {
        mCarManager.prepare()
    }

    fun removeItems(items: List<ShoppingCarItem>) {
        // The callback result is cast to Number and used as one id to remove a row, so a
        // non-numeric result would throw ClassCastException; the activity result is then set to OK
        // and the selection is saved.
        mCarManager.removeItems(items, { result ->
            (listAdapter as ShoppingCarAdapter?)?.let { ShoppingCarAdapter.removeByIds(it, m_2.w0((result as Number).toInt())) }
            activity?.setResult(Activity.RESULT_OK)
            saveCart()
        }, false)
    }

    override fun showSmsSetting(settings: CartSettings?) {
    }

    override fun showDiscount(discount: CartDiscount?) {
    }

    override fun onChanged(flag: Boolean) {
        // The flag from the activity's StateCallback switches edit mode, saving the selection when
        // leaving it.
        setEditMode(flag, true)
    }

    override fun onCountChange(item: ShoppingCarItem, count: Int) {
        // A count of zero or less removes the item instead of updating its quantity; for example,
        // a count of 0 sends that single item to removeItems.
        if (count <= 0) {
            removeItems(m_2.w0(item))
        } else {
            mCarManager.changeQuantity(item, count, { result ->
                val cartId = (result as Number).toInt()
                val adapter = listAdapter as ShoppingCarAdapter?
                if (adapter != null) {
                    val list = adapter.getItems()
                    if (list != null) {
                        for (i in 0 until list.size) {
                            val cartItem = list[i] as ShoppingCarItem
                            if (cartItem.productId == cartId) {
                                cartItem.quantity = count
                                adapter.notifyItemChanged(i, 2)
                                // A matching row that is already selected is reported again to
                                // refresh its entry, and an unselected one becomes selected with
                                // payload 1, so a quantity change always leaves the row selected.
                                if (cartItem.selected) {
                                    if (count > 0) {
                                        onItemSelect(cartItem, true)
                                    } else {
                                        cartItem.selected = false
                                        adapter.notifyItemChanged(i, 1)
                                        onItemSelect(cartItem, false)
                                    }
                                } else if (count > 0) {
                                    cartItem.selected = true
                                    adapter.notifyItemChanged(i, 1)
                                    onItemSelect(cartItem, true)
                                }
                            }
                        }
                    }
                }
                // The activity result is set to OK even when no row matched.
                activity?.setResult(Activity.RESULT_OK)
            })
        }
    }

    override fun setupRecyclerView(recyclerView: AutoLoadRecyclerView) {
        recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, R.drawable.divider_user_shopping_car_list, 0, false))
    }

    override fun onSwipeEnd(parent: SwipeRefreshLayout) {
        mCarManager.reset()
        super.onSwipeEnd(parent)
    }

    /**
     * Entering edit mode needs an adapter with at least one row, and otherwise returns without
     * changing anything; leaving it reattaches the settlement bar only if it is detached.
     */
    fun setEditMode(editMode: Boolean, saveCart: Boolean) {
        if (editMode) {
            val listAdapter = listAdapter as ShoppingCarAdapter? ?: return
            if (listAdapter.dataCount <= 0) {
                return
            }

            userShoppingCar.setActive(true)

            val inflate = m_2.S0(this, R.layout.fragment_user_shopping_car_edit)!!
            // id is reassigned before each lookup, so the exception below names the first view
            // that could not be found.
            var id = R.id.box_select_all
            val selectAll = m_2.K(inflate, id) as CheckBox?
            if (selectAll != null) {
                id = R.id.button_attempt_delete
                val deleteButton = m_2.K(inflate, id) as Button?
                if (deleteButton != null) {
                    val b = t1_2(inflate as LinearLayout, selectAll, deleteButton)
                    editBinding = b
                    selectAll.setOnCheckedChangeListener(
                            CheckedChangeHandler(2, this)
                    )
                    (b.c as Button).setOnClickListener(ActionClickListener(22, this))
                    refreshSummary(true)
                    return
                }
            }
            val resourceName = inflate.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        userShoppingCar.setActive(false)
        if (binding.root.parent == null) {
            getCameraInfo().bottomLayout.addBottomView(binding.root, binding.root.layoutParams)
        }
        editBinding = null

        refreshSummary(saveCart)
    }

    /**
     * Always reports the selection as handled.
     */
    override fun onItemSelect(item: ShoppingCarItem, select: Boolean): Boolean {
        onItemUpdate(item, select, true)
        return true
    }

    /**
     * Runs synchronized on the fragment; selecting replaces an equal entry so the list holds the
     * latest object, and the finally block refreshes the summary even if the list update throws.
     */
    @Synchronized
    override fun onItemUpdate(cartItem: ShoppingCarItem, select: Boolean, saveCart: Boolean) {
        try {
            if (!select) {
                selectedItems.remove(cartItem)
            } else {
                val index = selectedItems.indexOf(cartItem)
                if (index != -1) {
                    selectedItems[index] = cartItem
                } else {
                    selectedItems.add(cartItem)
                }
            }
        } finally {
            refreshSummary(saveCart)
            // In buy-now mode, go on to settlement once every item has been selected
            if (autoSelectPending && buyNow) {
                val adapter = listAdapter as ShoppingCarAdapter?
                if (adapter != null && selectedItems.size == adapter.dataCount) {
                    autoSelectPending = false
                    this@UserShoppingCarFragment.activity?.runOnUiThread {
                        launchSettlement()
                    }
                }
            }
        }
    }

    fun saveCart() {
        // Passes a new list, so later edits to selectedItems do not change the list handed to the
        // manager.
        mCarManager.syncItems(ArrayList(selectedItems))
    }

    /**
     * In edit mode the delete label gets the count, for example "(2)" with two items selected; if
     * nothing is selected and the list is empty, edit mode is left and this returns. Only the
     * settlement-bar branch ever saves, and only when saveCart is true.
     */
    fun refreshSummary(saveCart: Boolean) {
        editBinding.let {
            val selectedCount = selectedItems.size
            val totalCount = (listAdapter as ShoppingCarAdapter?)?.dataCount ?: 0
            if (it != null) {
                (it.b as CheckBox).isChecked = (selectedCount == totalCount)
                val sb = StringBuilder(getString(com.lorvitra.solladex.common.res.R.string.text_simple_value_delete))
                if (selectedItems.isNotEmpty()) {
                    sb.append("(").append(selectedCount).append(")")
                } else if (totalCount == 0) {
                    setEditMode(false, true)
                    return
                }
                binding.selectAll.isChecked = totalCount > 0 && selectedItems.size == totalCount
                (it.c as Button).text = sb
                (it.c as Button).isEnabled = selectedItems.isNotEmpty()
            } else {
                // For GOING_OUT the select-all box is left as it is.
                if (mType != OrderType.GOING_OUT) binding.selectAll.isChecked =
                        totalCount > 0 && selectedItems.size == totalCount
                binding.settleButton.isEnabled = selectedItems.isNotEmpty()
                binding.totalMoney.setText(mCarManager.getPayableAmount().toString())
                binding.deliveryFee.text = getString(R.string.text_shopping_car_transport_cost_format, mCarManager.getDiscountAmount().toString())
                if (saveCart) this.saveCart()
            }
        }
    }

    override fun onDestroyView() {
        // Both registrations made in onViewCreated are removed before super.onDestroyView.
        userShoppingCar.registerCallback(null)
        mCarManager.unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Buy-now mode sets sort type 1, and every other mode sets 2.
        mCarManager.setSortType(if (buyNow) 1 else 2)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // The host activity must implement StateCallback, and the page arguments object must be a
        // PageArgs, or the cast throws ClassCastException.
        userShoppingCar = requireActivity() as StateCallback
        userShoppingCar.registerCallback(this)

        val pageArgs = agency as PageArgs
        buyNow = pageArgs.getBoolean("buyNow")
        val type = pageArgs.getStringArg("type")
        // The "type" argument must match one of the three enum names exactly, or
        // IllegalArgumentException is thrown; mType must be set before the route and the cart
        // manager are chosen.
        mType = when (type) {
            OrderType.BUY_VEGETABLES.name -> OrderType.BUY_VEGETABLES
            OrderType.HOUSE_KEEPING.name -> OrderType.HOUSE_KEEPING
            OrderType.GOING_OUT.name -> OrderType.GOING_OUT
            else -> throw IllegalArgumentException(
                    "不支持的购物车类型: $type"
            )
        }
        mSettlementLauncher = when (mType) {
            OrderType.BUY_VEGETABLES, OrderType.HOUSE_KEEPING -> a_2.n(this, "/RouteOrder/user/publish/service/activity", null)
            OrderType.GOING_OUT -> a_2.n(this, "/RouteOrder/user/going/out/publish/activity", null)
        }

        mCarManager = CartManagerProvider.obtain(requireActivity(), mType)
        mCarManager.observe(this) {
            // The observer copies the manager's items into a new list before showing them.
            showCartList(ArrayList(mCarManager.getItems()))
        }

        val settlementView = m_2.S0(this, R.layout.fragment_user_shopping_car_settlement)!!
        var id = R.id.box_select_all
        val selectAll = m_2.K(settlementView, id) as CheckBox?
        if (selectAll != null) {
            id = R.id.button_attempt_settlement
            val settleButton = m_2.K(settlementView, id) as Button?
            if (settleButton != null) {
                id = R.id.tv_delivery_money
                val deliveryFee = m_2.K(settlementView, id) as TextView?
                if (deliveryFee != null) {
                    id = R.id.tv_total_money
                    val totalMoney = m_2.K(settlementView, id) as PrefixTextView?
                    if (totalMoney != null) {
                        binding = UserShoppingCarBinding(settlementView as LinearLayout, selectAll, settleButton, deliveryFee, totalMoney)
                        selectAll.setOnClickListener(ClickListener(17, this))
                        binding.settleButton.setOnClickListener(ViewClickListener(15, this))

                        // Attaches the settlement bar and fills in its totals without saving the
                        // selection, since no selection exists yet.
                        setEditMode(false, false)
                        setEnabled2(true)
                        return
                    }
                }
            }
        }
        val resourceName = settlementView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
