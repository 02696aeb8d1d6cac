package app.pay2

import app.pay.PagePayResult
import paydata.PayResult

import java.io.Closeable

/**
 * One payment session: pay reports its outcome through callback, and close ends the session.
 */
interface PaymentChannel : Closeable {

    /**
     * 是否已打开
     */
    val isOpened: Boolean

    /**
     * 关闭支付会话
     */
    override fun close()

    /**
     * 支付
     * @param result 充值结果
     * @param callback 支付结果回调
     */
    fun pay(result: PayResult, callback: (PagePayResult) -> Unit)
}
