/*
 * Shows a category list and a child item list for one order type (buying vegetables, housekeeping
 * or going out), backed by a per-type shared cart. It sends the user on to either a cart page or a
 * buy-now publish page. onViewCreated reads the type argument and wires up the cart, permission
 * checker, location fetcher and launchers. onLazyLoad then locates the user, and goToPublish asks
 * the presenter for data only once a location is set; that data comes back through setTypes.
 * bindItem adds, removes or changes cart entries and refreshes the summary views through callbacks
 * that are bound in onResume and unbound in onPause, and onDestroyView removes and closes this
 * type's cart in the shared provider.
 */
package norsatix.yoom.solladex.order.fragment

import android.Manifest
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.CartManagerProvider
import app.address.ShoppingCart
import app.core.toJson2
import app.data.OrderType
import router.LauncherFactory
import app.launcher.OrderTypeCallback
import app.map.LocationFetcher
import app.map.MapPermissionChecker
import app.net.PageParams
import app.order.BuyVegetablesPresenter
import app.order.BuyVegetablesView
import app.order.adapter.BuyVegetablesTypesDelegate
import app.order.listeners.BuyVegetablesPoiResultHandler
import app.order.listeners.OrderItemCallback
import app.order.listeners.VegetablePermissionCallback
import app.page.RouteNavigator
import app.ui.base.Presenter
import app.views.SwitchListViewHolder
import com.amap.api.services.core.PoiItem
import androidx.activity.result.contract.ActivityResultContracts
import java.io.Closeable
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.BuyVegetablesTypesItemView
import shop.cart.BuyVegetablesTypeItem
import shop.cart.ShoppingCarItem

class UserBuyVegetablesFragment : OHBaseMvpFragment(), BuyVegetablesView,
    BuyVegetablesTypesItemView.OnTypeSelectListener, OrderItemCallback {

    /**
     * Null until a location is detected or picked, and goToPublish does nothing while it is null.
     */
    private var selectedLocation: PoiItem? = null
    /**
     * Assigned in onCreateView, so any use before the view exists throws.
     */
    private lateinit var binding: SwitchListViewHolder
    /**
     * Either reused from the child fragment manager after recreation or created and added in
     * onViewCreated.
     */
    private lateinit var listFragment: UserBuyVegetablesListFragment

    // 购物车
    private lateinit var carManager: ShoppingCart

    // 分类列表适配器
    private lateinit var typesAdapter: BuyVegetablesTypesDelegate

    // 页面类型
    private lateinit var type: OrderType

    // 权限检查
    private lateinit var locatePermissions: MapPermissionChecker

    // 位置获取器
    private lateinit var locationGetter: LocationFetcher

    // 是否正在定位
    @JvmField
    var locating = false

    // 上次传入的定位权限状态
    private var lastLocateResult: Boolean? = null

    // 位置选择启动器
    lateinit var locationSelectorLauncher: RouteNavigator

    // 购物车启动器
    private lateinit var shoppingCarLauncher: RouteNavigator

    // 立即购买启动器
    private lateinit var buyNowLauncher: RouteNavigator

    /**
     * Passes the last recorded permission state, which stays null until locate has run, so the
     * first load goes through the permission check. The cart is reset and prepared again, and data
     * is requested only if a location is already known.
     */
    override fun onLazyLoad() {
        locate(lastLocateResult)
        carManager.reset()
        carManager.prepare()
        goToPublish()
    }

    /**
     * 定位并开始相关流程
     * @param withPermission 为null表示未检查权限，否则返回检查后的权限状态
     */
    fun locate(withPermission: Boolean?) {
        // Recorded before the locating guard, so even a call that returns early updates the state
        // used by the next onLazyLoad.
        lastLocateResult = withPermission
        if (locating) {
            return
        }

        // Set before the asynchronous work, so repeated calls made while a lookup is pending
        // return at the guard above.
        locating = true
        binding.priceText.setText(R.string.prompt_message_my_location_locating)
        // A null state means permissions were never checked. The check runs first, and its
        // callback clears the flag, starts the fetcher whether or not permission was granted, and
        // calls locate again with a non-null result, so this branch recurses only once.
        if (withPermission == null) {
            locatePermissions.checkPrivacy { hasPermission ->
                locating = false
                locationGetter.start(requireActivity())
                // 再次尝试定位，并传递权限状态
                locate(hasPermission)
            }
            return
        }

        // With a known permission state the location is requested directly. A null item means the
        // lookup failed, so the user is sent to the address picker, whose result comes back
        // through BuyVegetablesPoiResultHandler.
        locationGetter.requestLocation { poiItem ->
            locating = false
            if (poiItem != null) {
                onLocationPicked(poiItem)
            } else {
                binding.priceText.setText(R.string.text_simple_value_location)
                m_2.r1(this, getString(R.string.prompt_locate_fail_and_require_pick))
                if (!locating) { // 还未正在定位，跳转到地址选择页面
                    locationSelectorLauncher.navigateForResult(
                        BuyVegetablesPoiResultHandler(this)
                    )
                }
            }
        }
    }

    /**
     * 定位成功，或得到用户选择的地址
     */
    fun onLocationPicked(poi: PoiItem) {
        // Stored first so that goToPublish below sees a location.
        this.selectedLocation = poi
        binding.priceText.text = poi.title
        // The list is given the new POI only when its coordinates differ from the current one, so
        // picking the same point again leaves the list as it is.
        if (listFragment.poiItem?.latLonPoint != poi.latLonPoint) {
            listFragment.poiItem = poi
        }

        // An empty category adapter means no data has loaded yet, for example when the first
        // locate finished after onLazyLoad had already skipped goToPublish.
        if (typesAdapter.dataCount() <= 0) {
            // 如果还未加载列表，在定位结束后，尝试加载列表
            goToPublish()
        }
    }

    /**
     * 已有位置时，通过presenter请求当前类型的数据
     */
    private fun goToPublish() {
        if (selectedLocation == null) {
            return
        }

        (currentPresenter() as BuyVegetablesPresenter?)?.publish(type, PageParams())
    }

    /**
     * 打开购物车或立即购买页面
     * @param buyNow 是否尝试立即购买
     */
    fun openCheckout(buyNow: Boolean) {
        // Nothing opens while the cart is empty (total count 0).
        if (carManager.getTotalCount() <= 0) {
            return
        }
        // The buy-now page opens only when the caller asked for it and the switch is on; every
        // other case goes to the cart page.
        if (buyNow && binding.switchView.isChecked) { // 立即购买
            buyNowLauncher.navigateWithExtras(
                {
                    it.putBoolean("buyNow", true)
                    // A going-out order sends only the cart's first item list, while the other
                    // types send all items. cartItems and type are added only when that list is
                    // non-empty.
                    val items = if (type == OrderType.GOING_OUT)
                        carManager.getFirstItemList()
                    else
                        carManager.getItems()
                    if (!items.isNullOrEmpty()) {
                        it.putString("cartItems", toJson2(items))
                        it.putString("type", type.name)
                    }
                    // A going-out order carries on the start and end picked on the map.
                    arguments?.let { args ->
                        for (key in listOf("startPoi", "endPoi")) args.getParcelable<PoiItem>(key)?.let { poi -> it.putParcelable(key, poi) }
                    }
                },
                { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // After a successful buy-now, the cart is reset and prepared again.
                        carManager.reset()
                        carManager.prepare()
                    }
                }
            )
        } else {
            shoppingCarLauncher.navigateWithExtras(
                {
                    it.putBoolean("buyNow", buyNow && binding.switchView.isChecked)
                },
                { result ->
                    updateBuyNowMode()
                    // Buy-now mode is reapplied from the switch on every return. Only a RESULT_OK
                    // return refreshes the summary and calls selectItemById with -1, the same
                    // value used after a cart reload in onResume.
                    if (result.resultCode == Activity.RESULT_OK) {
                        refreshCarSummary()
                        listFragment.selectItemById(-1)
                    }
                }
            )
        }
    }

    /**
     * 根据开关状态，更新购物车模式
     */
    private fun updateBuyNowMode() {
        // 1：立即购买，2：购物车
        carManager.setSortType(
            if (binding.switchView.isChecked) 1
            else 2
        )
    }

    /**
     * 更新配送费
     */
    private fun updateTransportCost() {
        // Shows the cart's discount amount through the transport cost format string; called once
        // during setup and again from refreshCarSummary.
        binding.phoneText.text = getString(
            R.string.text_shopping_car_transport_cost_format,
            carManager.getDiscountAmount().toString()
        )
    }

    /**
     * Returns a new presenter on each call.
     */
    override fun getPresenter(): Presenter<*> {
        return BuyVegetablesPresenter()
    }

    /**
     * The position is passed as the key to getItemQuantity, so the returned type is the cart
     * quantity for that key.
     */
    override fun getItemType(position: Int): Int {
        // 获取指定Item已加入购物车的数量
        return carManager.getItemQuantity(position)
    }

    override fun setTypes(types: List<BuyVegetablesTypeItem>) {
        // Submits a copy, so later changes to the caller's list do not change what the adapter
        // holds.
        typesAdapter.submitList(ArrayList(types))
    }

    override fun bindItem(item: ShoppingCarItem, position: Int) {
        // Calls are ignored until the cart reports it is ready.
        if (!carManager.isReady()) {
            return
        }

        // position acts as the requested quantity. An item not yet in the cart is added whatever
        // the position, position 0 removes an item already there, and any other value goes to
        // changeQuantity; for example, an item held twice with position 3 calls
        // changeQuantity(item, 3, ...). Each callback passes the new count to selectItemById and
        // refreshes the summary.
        if (carManager.getItemQuantity(item.productId) == 0) {
            m_2.D("UserBuyVegetablesFragment", "添加到购物车: ${item.id}-${item.productName}")
            // 没有添加到购物车
            carManager.addItem(item) { count ->
                listFragment.selectItemById(count)
                refreshCarSummary()
            }
        } else if (position == 0) {
            m_2.D("UserBuyVegetablesFragment", "从购物车移除: ${item.id}-${item.productName}")
            carManager.removeItem(item) { count ->
                listFragment.selectItemById(count)
                refreshCarSummary()
            }
        } else {
            // CountChangeCallback does the same work as the lambdas above and also logs the
            // change.
            carManager.changeQuantity(item, position, CountChangeCallback(item, this))
        }
    }

    override fun onTypeSelected(typeItem: BuyVegetablesTypeItem, position: Int) {
        listFragment.onPageResult(typeItem.items, true, false)
    }

    /**
     * A named function object holding the item and the fragment, so it can reach the private
     * listFragment and refreshCarSummary from outside the fragment's own methods.
     */
    private class CountChangeCallback(
        private val item: ShoppingCarItem,
        private val fragment: UserBuyVegetablesFragment
    ) : (Int) -> Unit {
        override fun invoke(count: Int) {
            m_2.D("UserBuyVegetablesFragment", "修改购物车数量: ${item.id}-${item.productName}")
            fragment.listFragment.selectItemById(count)
            fragment.refreshCarSummary()
        }
    }

    /**
     * 购物车内容更新
     */
    private fun refreshCarSummary() {
        // Payable amount, transport cost and total count are refreshed together after every cart
        // change.
        binding.addressText.text = carManager.getPayableAmount().toString()
        updateTransportCost()
        binding.subtitleText.text = carManager.getTotalCount().toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Each lookup sets id before searching, so when one fails, id still names the missing view
        // and the exception below reports its resource name.
        val view = inflater.inflate(
            R.layout.fragment_user_buy_vegerables, container,
            false
        )
        // 依次查找必需的子视图，缺少任何一个时抛出异常
        var id = R.id.box_buy_now
        val boxBuyNow = m_2.K(view, id) as SwitchCompat?
        if (boxBuyNow != null) {
            id = R.id.button_publish
            val buttonPublish = m_2.K(view, id) as Button?
            if (buttonPublish != null) {
                id = R.id.button_shopping_car
                val buttonShoppingCar = m_2.K(view, id) as FrameLayout?
                if (buttonShoppingCar != null) {
                    id = R.id.rv_types_list
                    val rvTypesList = m_2.K(view, id) as RecyclerView?
                    if (rvTypesList != null) {
                        id = R.id.tv_car_count
                        val tvCarCount = m_2.K(view, id) as TextView?
                        if (tvCarCount != null) {
                            id = R.id.tv_location
                            val tvLocation = m_2.K(view, id) as TextView?
                            if (tvLocation != null) {
                                id = R.id.tv_total_money
                                val tvTotalMoney = m_2.K(view, id) as TextView?
                                if (tvTotalMoney != null) {
                                    id = R.id.tv_transport_cost
                                    val tvTransportCost = m_2.K(view, id) as TextView?
                                    if (tvTransportCost != null) {
                                        id = R.id.type_content_container
                                        val typeContentContainer = m_2.K(view, id) as FrameLayout?
                                        if (typeContentContainer != null) {
                                            // The layout root must be a LinearLayout, or this cast
                                            // throws.
                                            val root = view as LinearLayout
                                            binding = SwitchListViewHolder(
                                                root, boxBuyNow, buttonPublish, buttonShoppingCar,
                                                rvTypesList, tvCarCount, tvLocation, tvTotalMoney,
                                                tvTransportCost, typeContentContainer
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // 移除购物车实例
        synchronized(CartManagerProvider) {
            // The cart for this type is removed from the provider's managers and closed while the
            // provider's lock is held, so the provider no longer holds it once the view is gone.
            val closeable: Closeable? = CartManagerProvider.managers.remove(type)
            closeable?.close()
        }
        // 结束定位
        locationGetter.stop()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Both checkers' finished flags are cleared on pause, and their onActivityResumed is
        // called again in onResume.
        locatePermissions.activityChecker.finished = false
        locatePermissions.permissionRequester.finished = false
        // Unbinding by this matches the bindings made in onResume, so cart callbacks are active
        // only between resume and pause.
        carManager.unbindReadyCallback(this)
        carManager.unbindChangeListener(this)
    }

    override fun onResume() {
        // Bound before super.onResume. On each cart reload the summary is refreshed and the list
        // selection is cleared with -1.
        carManager.bindReadyCallback(this) {
            m_2.D("UserBuyVegetablesFragment", "购物车内容已刷新: 数量(${carManager.getTotalCount()})")
            refreshCarSummary()
            listFragment.selectItemById(-1)
        }
        carManager.bindChangeListener(this) {
            refreshCarSummary()
        }

        super.onResume()
        locatePermissions.activityChecker.onActivityResumed()
        locatePermissions.permissionRequester.onActivityResumed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // type must be set first, because the cart, the launchers and the button text below all
        // depend on it. An unknown or missing value throws IllegalArgumentException.
        val typeStr = agency.getStringArg("type")
        type = when (typeStr) {
            OrderType.BUY_VEGETABLES.name -> OrderType.BUY_VEGETABLES
            OrderType.HOUSE_KEEPING.name -> OrderType.HOUSE_KEEPING
            OrderType.GOING_OUT.name -> OrderType.GOING_OUT
            else -> throw IllegalArgumentException("不支持的购物车类型: $typeStr")
        }

        when (type) {
            OrderType.BUY_VEGETABLES -> // 买菜
                binding.actionButton.setText(R.string.text_simple_value_place_order)
            OrderType.HOUSE_KEEPING -> // 家务
                binding.actionButton.setText(R.string.text_simple_value_publish_task)
            OrderType.GOING_OUT -> // 出行
                binding.actionButton.setText(R.string.text_simple_value_publish)
        }

        // 获取购物车及配送费
        carManager = CartManagerProvider.obtain(requireActivity(), type)
        updateTransportCost()

        // Checked after the type-based text, so group buying overrides it.
        if (agency.getBoolean("groupBuying")) {
            binding.actionButton.setText(R.string.text_simple_value_group_buying)
        }

        locatePermissions = MapPermissionChecker(
            requireActivity(),
            this,
            this,
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
        )
        // Permission results are delivered to VegetablePermissionCallback; registering here
        // happens during view creation, before the fragment starts, as the result API requires.
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            VegetablePermissionCallback(this)
        )

        locationGetter = LocationFetcher()
        locationSelectorLauncher = LauncherFactory.createLauncher(this)
        // The cart launcher is built with an OrderTypeCallback for the current type. The buy-now
        // launcher targets the going-out publish route only for GOING_OUT and the service publish
        // route otherwise.
        shoppingCarLauncher = a_2.n(
            this,
            "/RouteOrder/user/shopping/car/activity",
            OrderTypeCallback(type)
        )
        buyNowLauncher = when (type) {
            OrderType.BUY_VEGETABLES,
            OrderType.HOUSE_KEEPING ->
                // 买菜、家务
                a_2.n(this, "/RouteOrder/user/publish/service/activity", null)
            OrderType.GOING_OUT ->
                // 出行
                a_2.n(this, "/RouteOrder/user/going/out/publish/activity", null)
        }

        // 选择位置
        binding.priceText.setOnClickListener {
            locationSelectorLauncher.navigateForResult(BuyVegetablesPoiResultHandler(this))
        }
        binding.topFrame.setOnClickListener {
            openCheckout(false)
        }
        binding.actionButton.setOnClickListener {
            openCheckout(true)
        }

        typesAdapter = BuyVegetablesTypesDelegate(this)
        binding.listView.layoutManager = LinearLayoutManager(requireActivity())
        binding.listView.adapter = typesAdapter
        // After recreation, the child fragment manager has already restored the list fragment in
        // bottomFrame; reusing it avoids adding a second copy.
        val restoredList = childFragmentManager.findFragmentById(binding.bottomFrame.id) as? UserBuyVegetablesListFragment
        if (restoredList != null) {
            listFragment = restoredList
        } else {
            listFragment = UserBuyVegetablesListFragment()
            childFragmentManager.beginTransaction()
                .add(binding.bottomFrame.id, listFragment)
                .commit()
        }

        // The listener keeps the cart's sort type in step with the switch, and the direct call
        // below applies the initial state: 1 when checked, 2 when not.
        binding.switchView.setOnCheckedChangeListener { _, _ ->
            updateBuyNowMode()
        }
        updateBuyNowMode()

        setEnabled2(true)
    }

    companion object {
        /**
         * Same value as Activity.RESULT_CANCELED.
         */
        const val RESULT_CODE_DEFAULT = 0
    }
}
