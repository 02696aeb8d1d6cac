/*
 * Runs the housekeeping ordering screen: it finds the user's location, loads service types, shows
 * the chosen type's items in a child list fragment and keeps a shopping cart in step.
 * onViewCreated must run first, because it builds the cart manager, permission checker, location
 * fetcher, routers, types adapter and list fragment that the other methods use. locate passes its
 * result to setLocation, which hands the point to the list fragment and asks the presenter for
 * types while none are shown. bindItem changes the cart, then refreshes the affected row and the
 * totals.
 */
package norsatix.yoom.solladex.order.fragment

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.ShoppingCartManagerImpl
import app.launcher.OrderTypeCallback
import router.LauncherFactory
import app.map.LocationFetcher
import app.map.MapPermissionChecker
import app.net.PageParams
import app.order.HouseKeepingPresenter
import app.order.HouseKeepingPresenterImpl
import app.order.HouseKeepingView
import app.order.adapter.BuyVegetablesTypesDelegate
import app.order.listeners.HouseKeepingPoiResultHandler
import app.order.listeners.HouseKeepingRefreshAction
import app.order.listeners.OrderItemListener
import app.page.RouteNavigator
import app.player.listeners.ViewClickListener
import app.ui.click.ActionClickListener
import app.ui.click.ClickListener
import app.views.UserHouseKeepingBinding
import com.amap.api.services.core.PoiItem
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.BuyVegetablesTypesItemView
import app.data.OrderType
import shop.cart.BuyVegetablesTypeItem
import shop.cart.ShoppingCarItem

class UserHouseKeepingFragment : OHBaseMvpFragment(),
    HouseKeepingView, BuyVegetablesTypesItemView.OnTypeSelectListener, OrderItemListener {

    private lateinit var binding: UserHouseKeepingBinding
    lateinit var carManager: ShoppingCartManagerImpl
    private lateinit var typesAdapter: BuyVegetablesTypesDelegate
    private lateinit var listFragment: UserHouseKeepingListFragment

    lateinit var shoppingCarRouter: RouteNavigator
    lateinit var locationSelector: RouteNavigator

    private lateinit var locationGetter: LocationFetcher
    private lateinit var locatePermissions: MapPermissionChecker
    /**
     * Null means the privacy question is still unanswered; otherwise it holds the last answer
     * given to locate, which onLazyLoad passes back in.
     */
    private var lastLocateResult: Boolean? = null
    @JvmField
    var locating = false

    private var location: PoiItem? = null

    override fun createPresenter(): HouseKeepingPresenterImpl {
        return HouseKeepingPresenterImpl()
    }

    override fun onLazyLoad() {
        locate(lastLocateResult)

        carManager.rejectPrepareListener(HouseKeepingRefreshAction(this))
    }

    private fun locate(isPrivacyAgree: Boolean?) {
        // Stored before the busy check, so an answer that arrives during a running request is
        // still used by the next call.
        lastLocateResult = isPrivacyAgree
        if (locating) return
        locating = true
        binding.location.setText(R.string.prompt_message_my_location_locating)
        // Without an answer the privacy check runs first; its callback clears locating, starts the
        // fetcher and calls locate again with the answer.
        if (isPrivacyAgree == null) {
            locatePermissions.checkPrivacy {
                locating = false
                locationGetter.start(requireActivity())
                locate(it)
            }
        } else {
            locationGetter.requestLocation { item: PoiItem? ->
                locating = false
                if (item != null) {
                    setLocation(item)
                } else {
                    binding.location.setText(R.string.text_simple_value_location)
                    m_2.r1(this, getString(R.string.prompt_locate_fail_and_require_pick))
                    // locating was cleared above, so it is true here only if another locate
                    // started in the meantime, and then the picker isn't opened.
                    if (locating) return@requestLocation
                    locationSelector.navigateForResult(HouseKeepingPoiResultHandler(this))
                }
            }
        }
    }

    override fun getItemType(id: Int): Int {
        return carManager.getItemQuantity(id)
    }

    override fun showTypes(types: MutableList<BuyVegetablesTypeItem>) {
        typesAdapter.submitList(types)
    }

    override fun bindItem(item: ShoppingCarItem, quantity: Int) {
        // Changes are ignored until the cart manager reports ready.
        if (!carManager.isReady()) return
        val old = carManager.getItemQuantity(item.productId)
        // The path follows the current cart quantity: with 0 the item is added; otherwise a
        // requested 0 removes it and any other value changes it, so current 2 and requested 5
        // takes changeQuantity.
        if (old == 0) {
            m_2.D("UserHouseKeepingFragment", "添加到购物车: " + item.id + '-' + item.productName)
            carManager.addItem(item) {
                carManager.getItemQuantity(it)
                listFragment.updateItemState(it)
                updateCarCounts()
            }
        } else if (quantity == 0) {
            m_2.D("UserHouseKeepingFragment", "从购物车移除: " + item.id + '-' + item.productName)
            carManager.removeItem(item) {
                listFragment.updateItemState(it)
                updateCarCounts()
            }
        } else {
            carManager.changeQuantity(item, quantity,
                CartCountChangeListener(item, this))
        }
    }

    /**
     * Callback for changeQuantity that keeps the item and fragment; once the cart reports the
     * changed id, it refreshes that row and the totals.
     */
    private class CartCountChangeListener(
        private val item: ShoppingCarItem,
        private val fragment: UserHouseKeepingFragment
    ) : (Int) -> Unit {
        override fun invoke(itemId: Int) {
            m_2.D("UserHouseKeepingFragment", "修改购物车数量: " + item.id + '-' + item.productName)
            fragment.carManager.getItemQuantity(itemId)
            fragment.listFragment.updateItemState(itemId)
            fragment.updateCarCounts()
        }
    }

    override fun onTypeSelected(type: BuyVegetablesTypeItem, position: Int) {
        // The list is reloaded only when the selected type differs by equals from the one shown,
        // so tapping the current type again does nothing.
        if (listFragment.typeItem != type) {
            listFragment.typeItem = type
            listFragment.onPageResult(type.items, true, false)
        }
    }

    // Binds the layout's views; fails when a required view is missing.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_house_keeping, container, false)
        // missingId tracks the view being looked up, so with tv_total_money absent the thrown
        // message names that resource.
        var missingId = R.id.button_publish
        val publishButton = m_2.K(view, missingId) as Button?
        if (publishButton != null) {
            missingId = R.id.button_shopping_car
            val shoppingCarButton = m_2.K(view, missingId) as FrameLayout?
            if (shoppingCarButton != null) {
                missingId = R.id.rv_types_list
                val typesList = m_2.K(view, missingId) as RecyclerView?
                if (typesList != null) {
                    missingId = R.id.tv_car_count
                    val carCount = m_2.K(view, missingId) as TextView?
                    if (carCount != null) {
                        missingId = R.id.tv_location
                        val locationText = m_2.K(view, missingId) as TextView?
                        if (locationText != null) {
                            missingId = R.id.tv_total_money
                            val totalMoney = m_2.K(view, missingId) as TextView?
                            if (totalMoney != null) {
                                missingId = R.id.type_content_container
                                val typeContentContainer = m_2.K(view, missingId) as FrameLayout?
                                if (typeContentContainer != null) {
                                    binding = UserHouseKeepingBinding(view as LinearLayout, publishButton,
                                        shoppingCarButton, typesList, carCount, locationText, totalMoney,
                                        typeContentContainer)
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // Releases the cart manager and stops the fetcher; both are rebuilt in the next
        // onViewCreated.
        carManager.close()
        locationGetter.stop()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume: both parts of the permission checker have finished cleared while
        // paused and are notified when the fragment resumes.
        locatePermissions.activityChecker.finished = false
        locatePermissions.permissionRequester.finished = false
    }

    override fun onResume() {
        super.onResume()
        locatePermissions.activityChecker.onActivityResumed()
        locatePermissions.permissionRequester.onActivityResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cart is scoped to HOUSE_KEEPING orders, the same type given to the shopping car
        // route below.
        carManager = ShoppingCartManagerImpl(requireActivity(), OrderType.HOUSE_KEEPING)
        locatePermissions = MapPermissionChecker(requireActivity(), this, this,
            arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
        locationGetter = LocationFetcher()
        locationSelector = LauncherFactory.auto(this)
        shoppingCarRouter = a_2.n(this, "/RouteOrder/user/shopping/car/activity",
            OrderTypeCallback(OrderType.HOUSE_KEEPING)
        )
        binding.location.setOnClickListener(ClickListener(15, this))

        (binding.shoppingCarButton as FrameLayout).setOnClickListener(ViewClickListener(13, this))

        (binding.publishButton as Button).setOnClickListener(ActionClickListener(20, this))

        typesAdapter = BuyVegetablesTypesDelegate(this)
        (binding.typesList as RecyclerView).layoutManager = LinearLayoutManager(requireActivity())
        (binding.typesList as RecyclerView).adapter = typesAdapter

        // After recreation the child manager can already hold the list fragment in the container,
        // and reusing it avoids stacking a second list on top.
        val restoredList = childFragmentManager.findFragmentById((binding.typeContentContainer as FrameLayout).id) as? UserHouseKeepingListFragment
        if (restoredList != null) {
            listFragment = restoredList
        } else {
            listFragment = UserHouseKeepingListFragment()

            childFragmentManager.beginTransaction()
                .add((binding.typeContentContainer as FrameLayout).id, listFragment)
                .commit()
        }

        setEnabled2(true)
    }

    fun setLocation(item: PoiItem) {
        location = item
        // Null address parts become empty strings and the rest are joined without separators;
        // provinceName "A", cityName null, adName "B" and title "C" give "ABC".
        binding.location.text = (item.provinceName ?: "") +
                (item.cityName ?: "") +
                (item.adName ?: "") +
                (item.title ?: "")
        item.let {
            // The list fragment takes the point only when its coordinates differ from the ones it
            // holds.
            if (listFragment.poiItem?.latLonPoint != it.latLonPoint) {
                listFragment.poiItem = it
            }
        }
        // Types are requested only while the adapter is empty, so later location changes don't
        // reload them.
        if (typesAdapter.dataCount() <= 0 && location != null) {
            (presenter as HouseKeepingPresenter?)?.loadPage(PageParams())
        }
    }

    fun updateCarCounts() {
        // Count and price come straight from the cart manager and are shown with toString,
        // unformatted.
        binding.carCount.text = carManager.getTotalCount().toString()
        binding.totalMoney.text = carManager.totalPrice.toString()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
