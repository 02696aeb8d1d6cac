/*
 * Implements HouseKeepingEndPresenter over OrderApiService: loadOrder fetches details for
 * showDetails, and submit posts confirmReceiveOrder and passes the outcome to handleEndResult.
 */
package app.order

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams

class HouseKeepingEndPresenterImpl : BaseRepository<OrderApiService, HouseKeepingEndView>(), HouseKeepingEndPresenter {

    override fun loadOrder(orderId: Int) {
        // Only a loaded order reaches the view; a failure shows its message.
        subscribeRequest(this, toObservable(this, service().getOrderDetails(orderId)).unwrapResults(),
            {
                showMessage(it.message)
            },
            {
                view?.showDetails(it)
            }
        )
    }

    override fun submit(params: PageParams) {
        // Not unwrapped: the whole DefaultNetResult reaches the view, which reads its code itself.
        subscribeRequest(this, toObservable(this, service().confirmReceiveOrder(params)),
            {
                // A failed request becomes a result with code -1 and the error message, so the
                // view handles both outcomes in one method.
                view?.handleEndResult(DefaultNetResult(-1, it.message))
            },
            {
                view?.handleEndResult(it)
            }
        )
    }
}
