/*
 * Serializes the held OrderGenRequest with toJson2 into the given Bundle under "addOrderRequest";
 * the argument must be a Bundle, and the result is always Unit.
 */
package app.order.listeners

import android.os.Bundle
import app.core.toJson2
import app.data.OrderGenRequest

/**
 * 生成参数处理
 */
class AddOrderRequestBundleInitializer(private val request: OrderGenRequest) : (Any?) -> Any {
    override fun invoke(bundle: Any?): Any {
        (bundle as Bundle).putString("addOrderRequest", toJson2(request))
        return Unit
    }
}
