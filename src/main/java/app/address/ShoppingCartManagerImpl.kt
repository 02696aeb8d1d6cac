/*
 * Mirrors one order type's server cart in memory, driving it through a CartPresenterImpl whose
 * replies arrive on the CartView overrides. prepare requests the list, and showCartList rebuilds
 * items and totals, marks the cart ready, fires ready callbacks and calls syncItems; discount and
 * settings replies then fire change callbacks. Add, change and remove need a ready cart and park
 * the caller's callback under a fresh event id, which the matching reply takes back out. close
 * drops the presenter, and a null presenter marks the cart closed.
 */
package app.address

import android.content.Context
import androidx.appcompat.widget.m_2
import androidx.fragment.app.FragmentActivity
import app.data.CartSettings
import app.data.OrderType
import app.log.CloseableUtils
import app.net.PageParams
import app.order.CartPresenterImpl
import app.order.CartView
import app.order.listeners.HouseKeepingRefreshAction
import app.ui.base.ReportListener
import java.util.Collections
import kotlin.random.Random
import shop.cart.CartDiscount
import shop.cart.ShoppingCarItem

class ShoppingCartManagerImpl(activity: FragmentActivity, private val cartType: OrderType) : ShoppingCart, CartView, ReportListener {

    /** 是否完成了购物车初始化 */
    private var ready: Boolean = false

    /** 是否正在初始化 */
    private var pending: Boolean = false

    /** 购物车里的商品总数 */
    private var totalQuantity: Int = 0

    /** 购物车里的商品金额 */
    var totalPrice: Double = 0.0
        private set

    /**
     * Last text from onMessage or onError, stored only while context is set; onTimeChanged hands
     * it to m_2.s1.
     */
    private var errorMessage: String? = null

    /**
     * discount is set by showDiscount and settings by showSmsSetting; reset, and syncItems on an
     * empty cart, null both, and getDiscountAmount reads both.
     */
    private var discount: CartDiscount? = null

    private var settings: CartSettings? = null
    private var context: Context? = activity
    private val items: ArrayList<ShoppingCarItem> = ArrayList()
    /**
     * Caller callbacks for requests in flight, keyed by newEventId; the matching presenter reply
     * removes its entry whatever the outcome.
     */
    private val eventCallbacks: LinkedHashMap<String, (Int) -> Unit> = LinkedHashMap()
    /**
     * adjustQuantities per delete request, keyed like eventCallbacks; a successful delete reply
     * removes it and resyncs when it is true.
     */
    private val itemFlags: LinkedHashMap<String, Boolean> = LinkedHashMap()
    /**
     * Both listener maps are keyed by target, so binding the same target again replaces its
     * earlier callback.
     */
    private val readyCallbacks: LinkedHashMap<Any, () -> Unit> = LinkedHashMap()
    private val changeCallbacks: LinkedHashMap<Any, () -> Unit> = LinkedHashMap()
    private var sortType: Int = 2
    /**
     * Non-null from construction until close; isClosed is exactly a null check on it.
     */
    private var cartRepository: CartPresenterImpl? = CartPresenterImpl()

    init {
        cartRepository!!.attachView(this as CartView)
    }

    override fun unbindReadyCallback(target: Any) {
        if (isClosed()) return
        readyCallbacks.remove(target)
    }

    override fun syncItems(list: ArrayList<ShoppingCarItem>?) {
        // A null or empty argument falls back to the cart's own items, so syncItems(null) resyncs
        // what is held.
        val items: List<ShoppingCarItem> = if (list == null || list.isEmpty()) this.items else list
        if (items.isEmpty()) {
            // Listeners are told only when something was cleared, so repeated syncs of an empty
            // cart stay silent.
            if (discount != null || settings != null) {
                discount = null
                settings = null
                notifyChangeListeners()
            }
            return
        }

        val ids = ArrayList<Int>()
        items.forEach { ids.add(it.id) }
        // Throws RuntimeException when the cart is not ready, so a non-empty sync must wait until
        // showCartList has run.
        checkReady()?.fetchDiscount(ids, sortType, PageParams())

        if (cartType != OrderType.BUY_VEGETABLES && settings == null) {
            checkReady()?.fetchSmsSetting()
        }
    }

    override fun setSortType(type: Int) {
        if (sortType != type) {
            sortType = type
            syncItems(null)
        }
    }

    override fun getTotalCount(): Int {
        return totalQuantity
    }

    override fun onTimeChanged(disconnectTime: Long) {
        val ctx = context
        if (ctx != null) {
            m_2.s1(ctx, errorMessage, 0)
        }
    }

    override fun onMessage(msg: String?) {
        if (context != null) {
            errorMessage = msg
        }
    }

    override fun onQuantityUpdated(eventId: String, cartItemId: Int, quantity: Int, succeeded: Boolean) {
        if (isClosed()) return
        // Taken out under the eventCallbacks lock, so a reply consumes its callback once; on
        // failure it is simply dropped uncalled.
        val callback = synchronized(eventCallbacks) {
            eventCallbacks.remove(eventId)
        }
        if (succeeded) {
            var productId: Int
            var i: Int = 0
            val size: Int = items.size
            while (true) {
                if (i >= size) {
                    break
                }
                val item: ShoppingCarItem = items[i]
                if (item.id == cartItemId) {
                    val previousQuantity: Int = item.quantity
                    item.quantity = quantity
                    // Applied as a delta: an item priced 5.0 going from 2 to 5 adds 3 to
                    // totalQuantity and 15.0 to totalPrice.
                    totalQuantity += quantity - previousQuantity
                    totalPrice = CloseableUtils.add(totalPrice, CloseableUtils.multiply(quantity - previousQuantity, item.price))
                    productId = item.productId
                    callback?.invoke(productId)
                    break
                } else {
                    i++
                }
            }

            // 刷新一下购物车信息
            syncItems(null)
        }
    }

    override fun bindChangeListener(target: Any, callback: () -> Unit) {
        if (isClosed()) return
        changeCallbacks[target] = callback
    }

    override fun observe(target: Any, callback: () -> Unit) {
        bindChangeListener(target, callback)
        // A loaded cart sends no change until something changes; prepare tells its ready callbacks again.
        if (ready) bindReadyCallback(target, callback)
    }

    override fun unregister(target: Any) {
        unbindReadyCallback(target)
        unbindChangeListener(target)
    }

    /**
     * 调整购物车中的商品数量
     *
     * @param item
     * @param quantity
     * @param callback
     */
    @Synchronized
    override fun changeQuantity(item: ShoppingCarItem, quantity: Int, callback: (Int) -> Unit) {
        val presenter: CartPresenterImpl = checkReady() ?: return
        val cartItemId: Int = findCartItemId(item)
        // Without a known positive cart id nothing is sent; the callback runs at once with the
        // product id.
        if (cartItemId > 0) {
            val eventId: String = newEventId()
            eventCallbacks[eventId] = callback
            presenter.updateQuantity(eventId, cartItemId, quantity, PageParams())
        } else {
            callback.invoke(item.productId)
        }
    }

    /**
     * 获取应付金额（需要支付的总金额或订单到手金额）
     *
     * @return
     */
    override fun getPayableAmount(): Double {
        var totalPrice: Double = totalPrice
        //对于空车，直接返回0
        if (totalPrice > 0) {
            // Adds getDiscountAmount to the goods total: 100.0 with an amount of 8.0 gives 108.0;
            // a total of zero or less gives 0.
            totalPrice = CloseableUtils.add(totalPrice, getDiscountAmount())
        } else {
            totalPrice = 0.0
        }
        return totalPrice
    }

    override fun onCartItemAdded(eventId: String, addedItem: ShoppingCarItem, succeeded: Boolean) {
        if (isClosed()) return
        val callback: ((Int) -> Unit)? = synchronized(eventCallbacks) {
            eventCallbacks.remove(eventId)
        }
        if (succeeded) {
            var thrown: Throwable? = null
            try {
                // 本地集合中如果有指定商品，则更新集合中对应的数量
                var existing: ShoppingCarItem? = null
                // Matched by productId, not by cart id, so a repeat add of the same product merges
                // into one entry.
                val foundIndex: Int = items.indexOfFirst { it.productId == addedItem.productId }
                if (foundIndex != -1) {
                    existing = items[foundIndex]
                }
                if (null == existing) {
                    items.add(addedItem)
                } else {
                    // The existing entry takes the server's cart id and sums quantities: 2 held
                    // plus 3 added gives 5.
                    existing.id = addedItem.id
                    existing.quantity = existing.quantity + addedItem.quantity
                }
            } catch (ignored: Exception) {
            } catch (t: Throwable) {
                // Exceptions from the list update are swallowed; any other Throwable is held and
                // rethrown after totals, callback and reload.
                thrown = t
            }

            // 更新金额和商品数量
            totalQuantity += addedItem.quantity
            // Totals change by the added item alone, even if the list update failed.
            totalPrice = CloseableUtils.add(totalPrice, addedItem.subtotal)

            callback?.invoke(addedItem.productId)

            // 重新准备购物车
            reset()
            // reset cleared ready, so prepare sends a fresh load; until showCartList arrives,
            // mutators throw through checkReady.
            prepare()

            if (thrown != null) throw thrown
        }
    }

    override fun onError(t: Throwable) {
        val ctx = context
        if (ctx != null) {
            errorMessage = t.message
        }
    }

    /**
     * The callback runs once for each removed id found locally, with that item's product id.
     */
    @Synchronized
    override fun onCartItemsDeleted(eventId: String, cartItemIds: List<Int>, succeeded: Boolean) {
        if (isClosed()) return
        val callback: ((Int) -> Unit)? = synchronized(eventCallbacks) {
            eventCallbacks.remove(eventId)
        }
        if (succeeded) {
            // 从本地集合中移除对应的项目
            for (removedId in cartItemIds) {
                var i: Int = 0
                val itemCount: Int = items.size
                // itemCount is taken before removal; the break right after removeAt keeps the
                // stale count from being used.
                while (i < itemCount) {
                    val item: ShoppingCarItem = items[i]
                    if (item.id == removedId) {
                        val removed: ShoppingCarItem = items.removeAt(i)
                        totalQuantity -= removed.quantity
                        totalPrice = CloseableUtils.subtract(totalPrice, removed.subtotal)
                        if (callback != null) callback.invoke(item.productId)

                        break
                    }
                    i++
                }
            }

            // 根据移除时的标记决定是否刷新购物车信息
            itemFlags.remove(eventId)?.let { adjust ->
                if (adjust as Boolean) {
                    syncItems(null)
                }
            }
        }
    }

    /**
     * 从购物车中移除一个项目
     *
     * @param item
     * @param callback
     */
    override fun removeItem(item: ShoppingCarItem, callback: (Int) -> Unit) {
        if (isClosed()) return
        removeItems(m_2.w0(item), callback, true)
    }

    /**
     * 添加一个购物物品的监听器。
     *
     * @param target
     * @param callback
     */
    override fun bindReadyCallback(target: Any, callback: () -> Unit) {
        if (isClosed()) return
        readyCallbacks[target] = callback
    }

    /**
     * 获取此订单的减免费用（包含服务费的减免）
     *
     * @return
     */
    override fun getDiscountAmount(): Double {
        var amount: Double
        //对于空车，直接返回0
        if (totalPrice <= 0) {
            return 0.0
        }

        amount = if (discount != null) {
            discount!!.amount()
        } else {
            0.0
        }

        //如果是外出下单，则再加上差旅费
        if (cartType == OrderType.GOING_OUT && settings != null) {
            // The travel fee is added only for GOING_OUT carts whose settings have arrived.
            amount = CloseableUtils.add(amount, settings!!.travelServiceFee)
        }
        return amount
    }

    override fun getItems(): List<ShoppingCarItem> {
        // Called only so an unready cart throws; the result is a read-only view of items.
        checkReady()
        return Collections.unmodifiableList(items)
    }

    /**
     * 返回购车中指定商品的数量
     *
     * @param productId
     * @return
     */
    override fun getItemQuantity(productId: Int): Int {
        if (isClosed()) return 0
        try {
            for (item in items) {
                if (item.productId == productId) {
                    val quantity: Int = item.quantity
                    m_2.D("ShoppingCarManagerImpl", "[" + item.productName + "][" + productId + "]数量 -> " + quantity)
                    return quantity
                }
            }
        } catch (ignored: Exception) {
        }
        return 0
    }

    /**
     * 移除一个购物物品的监听器。
     *
     * @param target
     */
    override fun unbindChangeListener(target: Any) {
        if (isClosed()) return
        changeCallbacks.remove(target)
    }

    /**
     * 向购物车中添加一个项目
     *
     * @param item
     * @param callback
     */
    @Synchronized
    override fun addItem(item: ShoppingCarItem, callback: (Int) -> Unit) {
        val presenter: CartPresenterImpl = checkReady() ?: return
        val eventId: String = newEventId()
        eventCallbacks[eventId] = callback
        // This writes into the caller's object, which findCartItemId then resolves to its product
        // id.
        item.id = item.productId  // 以product_id作为占位的购物车ID
        presenter.addToCart(eventId, item, PageParams())
    }

    /**
     * 从购物车移除多个购物物品
     *
     * @param items
     * @param callback
     * @param adjustQuantities
     */
    @Synchronized
    override fun removeItems(items: List<ShoppingCarItem>, callback: (Int) -> Unit, adjustQuantities: Boolean) {
        val presenter: CartPresenterImpl = checkReady() ?: return
        // Checked after checkReady, so an unready cart throws RuntimeException before an empty
        // list can throw IllegalArgumentException.
        if (items.isEmpty()) {
            throw IllegalArgumentException("需要移除的项为空")
        }

        //如果列表中的一个项目都找不到cartItemId，那么就全部回调一遍
        val cartItemIds = ArrayList<Int>()
        for (item in items) {
            val id: Int = findCartItemId(item)
            // Items without a positive cart id are left out: three items with two known ids send
            // two.
            if (id > 0) {
                cartItemIds.add(id)
            }
        }

        // When no id is known, nothing is sent and every item is called back at once with its
        // product id.
        if (cartItemIds.isEmpty()) {
            for (item in items) {
                callback.invoke(item.productId)
            }
            return
        } else {
            val eventId: String = newEventId()
            eventCallbacks.put(eventId, callback)
            itemFlags.put(eventId, adjustQuantities)
            presenter.deleteCartItems(eventId, cartItemIds, PageParams())
        }
    }

    override fun showDiscount(cartDiscount: CartDiscount?) {
        m_2.D("ShoppingCarManagerImpl", "onDiscountCall: $cartDiscount")
        this.discount = cartDiscount
        notifyChangeListeners()
    }

    /**
     * 准备车，准备完成后会通知addOnPrepareListener
     */
    @Synchronized
    override fun prepare() {
        val presenter: CartPresenterImpl = cartRepository ?: return
        // A loaded cart sends no request and only repeats the ready callbacks, which observe
        // relies on.
        if (ready) {
            //重复调用
            notifyReadyListeners()
            return
        }
        // A load is already in flight; its showCartList will notify ready callbacks bound
        // meanwhile.
        if (pending) {
            //等待调用回调
            return
        }
        pending = true
        ready = false
        //获取购物车
        presenter.loadCartList(cartType, PageParams())
    }

    override fun isReady(): Boolean {
        return ready
    }

    /**
     * Items and totals are kept; only ready, discount and settings are cleared, so the next
     * prepare reloads.
     */
    override fun reset() {
        if (isClosed()) return
        ready = false
        discount = null
        settings = null
    }

    override fun showCartList(items: List<ShoppingCarItem>) {
        if (isClosed()) return
        // The server list replaces the local one entirely, and totals are rebuilt from scratch
        // rather than patched.
        this.items.clear()
        this.items.addAll(items)

        //更新金额和数据
        var totalQuantity = 0
        var totalPrice = 0.0
        try {
            for (i in this.items.indices) {
                val item: ShoppingCarItem = this.items[i]
                totalQuantity += item.quantity
                totalPrice = CloseableUtils.add(totalPrice, item.subtotal)
            }
        } catch (ignored: Exception) {
        }
        this.totalQuantity = totalQuantity
        this.totalPrice = totalPrice

        //获取成功
        ready = true
        // ready is set before the ready callbacks and syncItems run, so both may use methods that
        // call checkReady.
        pending = false
        notifyReadyListeners()

        //同步更新信息
        syncItems(null)
    }

    override fun getFirstItemList(): List<ShoppingCarItem> {
        return if (items.isNotEmpty()) m_2.w0(items[0]) else emptyList()
    }

    override fun close() {
        val presenter: CartPresenterImpl = cartRepository ?: return
        cartRepository = null
        presenter.setRetaining(false)

        context = null
        ready = false
        pending = false
        items.clear()
        eventCallbacks.clear()
        itemFlags.clear()
        readyCallbacks.clear()
        changeCallbacks.clear()
        totalQuantity = 0
        totalPrice = 0.0
    }

    private fun isClosed(): Boolean {
        return cartRepository == null
    }

    /**
     * 返回指定商品的购物车ID。不存在则返回-1。
     *
     * @param item
     * @return
     */
    private fun findCartItemId(item: ShoppingCarItem): Int {
        // A positive id on the item wins; otherwise the first local item with that product id
        // supplies its id.
        val productId: Int = item.productId
        val cartItemId: Int = item.id
        if (cartItemId > 0) {
            return cartItemId
        }
        try {
            for (shoppingCarItem in items) {
                if (shoppingCarItem.productId == productId) {
                    return shoppingCarItem.id
                }
            }
        } catch (ignored: Exception) {
        }
        return -1
    }

    // 返回购物车对象
    // 如果没有被初始化，则会抛出RuntimeException异常
    // 如果已关闭，则为null
    @Throws(RuntimeException::class)
    private fun checkReady(): CartPresenterImpl? {
        // Callers get RuntimeException until showCartList marks the cart ready, and again after
        // reset or close.
        if (!ready) {
            throw RuntimeException("请等待购物车准备完成后再执行该方法")
        }
        return cartRepository
    }

    private fun notifyChangeListeners() {
        // Callbacks run in binding order; an Exception from one, including a
        // ConcurrentModificationException from binding during the loop, skips the rest.
        try {
            for (callback in changeCallbacks.values) {
                callback.invoke()
            }
        } catch (ignored: Exception) {
        }
    }

    private fun notifyReadyListeners() {
        try {
            for (callback in readyCallbacks.values) {
                callback.invoke()
            }
        } catch (ignored: Exception) {
        }
    }

    override fun showSmsSetting(cartSettings: CartSettings?) {
        m_2.D("ShoppingCarManagerImpl", "onSettingsCall: $cartSettings")
        this.settings = cartSettings
        notifyChangeListeners()
    }

    /** Runs [listener] each time the cart is loaded, and loads it again. */
    fun rejectPrepareListener(listener: HouseKeepingRefreshAction) {
        bindReadyCallback(listener) { listener() }
        // reset clears ready so that prepare issues a new load instead of only re-notifying.
        reset()
        prepare()
    }

    @Synchronized
    private fun newEventId(): String {
        // Millisecond time plus a random 0 to 999, e.g. 12345@417; a same-millisecond collision
        // makes the later callback replace the earlier.
        return System.currentTimeMillis().toString() + "@" + Random.nextInt(1000)
    }
}
