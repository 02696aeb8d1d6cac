/*
 * Declares the payment presenter contract bound to a PublishTaskView, with a default payment path
 * that supplies empty parameters.
 */
package payment

import app.net.PageParams
import app.ui.base.PublishTaskView
import app.ui.base.Presenter
import app.data.OrderGenRequest

interface PaymentActions : Presenter<PublishTaskView> {
    fun refreshUserInfo(params: PageParams)

    /**
     * 获取短信配置
     */
    fun loadSmsSetting()

    fun generateOrder(data: OrderGenRequest?)

    // 调用支付接口
    fun payOrder(payType: Int, orderId: String, params: PageParams)

    /**
     * Forwards to the nested object, which calls payOrder with a new, empty PageParams.
     */
    fun payWithDefaults(orderId: String, payType: Int) =
        PaymentActionsDefaults.payWithDefaults(this, orderId, payType)


    object PaymentActionsDefaults {
        fun payWithDefaults(
            instance: PaymentActions, orderId: String, payType: Int
        ) {
            instance.payOrder(payType, orderId, PageParams())
        }
    }
}
