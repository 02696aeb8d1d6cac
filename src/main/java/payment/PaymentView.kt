/*
 * Callbacks through which PaymentPresenter delivers user info, SMS settings, order creation and
 * payment results.
 */
package payment

import app.ui.base.PublishTaskView
import app.data.CartSettings
import app.data.OrderGenResult
import app.data.UserInfo
import paydata.PayResult

/**
 * A null result means the request failed.
 */
interface PaymentView : PublishTaskView {
    /**
     * 刷新用户的余额变化
     *
     * @param userInfo    用户余额信息
     * @param errorString 错误内容
     */
    fun onUserInfoCall(userInfo: UserInfo?, errorString: String?)

    // 支付结果
    fun onPayResult(result: PayResult?)

    // 短信配置回调
    fun onSmsSettingLoaded(result: CartSettings?)

    // 生成订单回调
    fun onOrderGenerated(result: OrderGenResult?)

}
