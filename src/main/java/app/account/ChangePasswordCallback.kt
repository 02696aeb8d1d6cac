package app.account

import app.cashout.CashOutItem
import app.net.DefaultNetResult
import app.net.NetPage
import app.ui.base.PublishTaskView

/**
 * onDataLoaded may receive null page data. onChangeResult pairs a code with the result.
 */
interface ChangePasswordCallback : PublishTaskView {
    fun onChangeResult(code: Int, result: DefaultNetResult)

    fun onDataLoaded(data: NetPage<CashOutItem>?)

    fun onError(result: DefaultNetResult)
}
