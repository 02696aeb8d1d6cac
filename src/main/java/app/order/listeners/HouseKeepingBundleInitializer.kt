package app.order.listeners

import android.os.Bundle
import app.data.OrderType

/**
 * 参数设置
 */
object HouseKeepingBundleInitializer : (Any?) -> Any {
    /**
     * A single shared object serves every bundle; it sets only the type key.
     */
    override fun invoke(bundle: Any?): Any {
        val orderType = OrderType.BUY_VEGETABLES
        (bundle as Bundle).putString("type", "HOUSE_KEEPING")
        return Unit
    }
}
