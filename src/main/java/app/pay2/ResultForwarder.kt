/*
 * Passes a payment result to the owner's callback once, clearing it before the call.
 */
package app.pay2

import app.pay.PagePayResult

class ResultForwarder(val owner: WeChatPaymentChannel) : (PagePayResult) -> Unit {

    override fun invoke(result: PagePayResult) {
        owner.callback?.also {
            owner.callback = null
            it.invoke(result)
        }
    }
}
