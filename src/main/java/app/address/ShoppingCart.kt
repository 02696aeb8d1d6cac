package app.address

import shop.cart.ShoppingCarItem
import java.io.Closeable

/**
 * In ShoppingCartManagerImpl, the (Int) -> Unit callbacks receive one product id per affected
 * item, not a cart item id.
 */
interface ShoppingCart : Closeable {

    /**
     * 移除一个购物物品的监听器。
     *
     * @param target
     */
    fun unbindReadyCallback(target: Any)

    /**
     * A null or empty list makes the implementation refresh from its own current items.
     */
    fun syncItems(list: ArrayList<ShoppingCarItem>?)

    /**
     * Changing the type refreshes discounts with the new sort order.
     */
    fun setSortType(type: Int)

    /**
     * Sum of item quantities, not the number of distinct entries.
     */
    fun getTotalCount(): Int

    /**
     * Listeners are keyed by target; binding the same target again replaces its callback.
     */
    fun bindChangeListener(target: Any, callback: () -> Unit)

    /**
     * Runs [callback] on each change, keyed by [target] like the listeners above; on a cart that is
     * already loaded it also runs on each prepare, so a screen opened on that cart shows it at once.
     */
    fun observe(target: Any, callback: () -> Unit)

    /** Removes what [observe] registered for [target]. */
    fun unregister(target: Any)

    /**
     * 调整购物车中的商品数量
     *
     * @param item
     * @param quantity
     * @param callback
     */
    @Throws(RuntimeException::class)
    fun changeQuantity(item: ShoppingCarItem, quantity: Int, callback: (Int) -> Unit)

    /**
     * 获取应付金额（需要支付的总金额或订单到手金额）
     *
     * @return
     */
    fun getPayableAmount(): Double

    /**
     * 从购物车中移除一个项目
     *
     * @param item
     * @param callback
     */
    @Throws(RuntimeException::class)
    fun removeItem(item: ShoppingCarItem, callback: (Int) -> Unit)

    /**
     * 添加一个购物物品的监听器。
     *
     * @param target
     * @param callback
     */
    fun bindReadyCallback(target: Any, callback: () -> Unit)

    /**
     * 获取此订单的减免费用（包含服务费的减免）
     *
     * @return
     */
    fun getDiscountAmount(): Double
    /**
     * The implementation returns a read-only view and throws RuntimeException while not ready.
     */
    fun getItems(): List<ShoppingCarItem>?

    /**
     * 返回此订单中指定商品的数量。
     *
     * @param productId
     * @return
     */
    fun getItemQuantity(productId: Int): Int

    /**
     * 移除一个购物物品的监听器。
     *
     * @param target
     */
    fun unbindChangeListener(target: Any)

    /**
     * 向购物车中添加一个项目
     *
     * @param item
     * @param callback
     */
    @Throws(RuntimeException::class)
    fun addItem(item: ShoppingCarItem, callback: (Int) -> Unit)

    /**
     * 从购物车移除多个购物物品
     *
     * @param items
     * @param callback
     * @param adjustQuantities
     */
    @Throws(RuntimeException::class, IllegalArgumentException::class)
    fun removeItems(items: List<ShoppingCarItem>, callback: (Int) -> Unit, adjustQuantities: Boolean)

    /**
     * 准备车，准备完成后会通知addOnPrepareListener
     */
    fun prepare()

    /**
     * 购物车是否已准备完成
     *
     * @return
     */
    fun isReady(): Boolean
    /**
     * Clears the ready flag and cached discount and settings but keeps items; prepare must run
     * again before cart operations.
     */
    fun reset()

    /**
     * 返回只包含第一个商品的列表
     *
     * @return
     */
    fun getFirstItemList(): List<ShoppingCarItem>
}
