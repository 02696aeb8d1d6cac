/*
 * Relays a bind-rider result to the presenter's current view, tagged with type 1.
 */
package app.account

import app.net.DefaultNetResult

class BindRiderCallback(val presenter: WithdrawPresenter) : (DefaultNetResult) -> Unit {
    val type = 1
    override fun invoke(result: DefaultNetResult) {
        presenter.view?.onChangeResult(type, result)
    }
}
