/*
 * Marks a Bundle as housekeeping by storing the enum constant's name under key "type".
 */
package app.order.listeners

import android.os.Bundle
import app.data.OrderType

/**
 * 参数设置
 */
object HouseKeepingBundleInitializer : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putString("type", OrderType.HOUSE_KEEPING.name)
    }
}
