/*
 * View callback for three outcomes: a code-tagged result, a loaded page of CashOutItem records,
 * and an error result.
 */
package app.account

import cashout.CashOutItem
import app.net.DefaultNetResult
import app.net.NetPage
import app.ui.base.PublishTaskView

/**
 * onChangeResult pairs a code with the result.
 */
interface ChangePasswordCallback : PublishTaskView {
    fun onChangeResult(code: Int, result: DefaultNetResult)

    fun onDataLoaded(data: NetPage<CashOutItem>)

    fun onError(result: DefaultNetResult)
}
