/*
 * Shows a failure as DefaultNetResult(-1, message) on the presenter's current sheet; with no
 * sheet, the failure is dropped.
 */
package app.order

import app.net.DefaultNetResult

class OrderErrorHandler(
    private val owner: RiderOrderPresenter,
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        owner.currentSheet()?.showError(
            DefaultNetResult(
                -1,
                e.message,
            )
        )
    }
}
