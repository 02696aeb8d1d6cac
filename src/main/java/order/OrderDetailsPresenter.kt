/*
 * Turns order requests into service calls and sends each outcome to OrderView. Replies for details
 * and rider location pass through unwrapResults, while loadOrders forwards the raw
 * DefaultNetResult of confirmReceiveOrder. Failures differ per request: a message for details,
 * nothing for location polls, and a result with code -1 for loadOrders.
 */
package order

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import app.order.OrderApiService
import app.order.OrderListPresenter

class OrderDetailsPresenter : BaseRepository<OrderApiService, OrderView>(), OrderPresenter, OrderListPresenter {

    override fun requestOrderDetails(orderId: Int) {
        subscribeRequest(this, toObservable(this, service().getOrderDetails(orderId)).unwrapResults(),
            {
                showMessage(it.message)
            },
            {
                // A null view drops the result.
                view?.showOrderDetails(it)
            }
        )
    }

    override fun requestRiderLocation(orderId: Int) {
        // A failed poll is skipped silently; the next poll asks again.
        subscribeRequest(this, toObservable(this, service().getRiderLocation(orderId)).unwrapResults(),
            {
            },
            {
                view?.onLocationReceived(it)
            }
        )
    }

    /**
     * Sends confirmReceiveOrder; a failure is turned into DefaultNetResult(-1, message), the -1
     * code that OrderView documents.
     */
    override fun loadOrders(params: PageParams) {
        subscribeRequest(this, toObservable(this, service().confirmReceiveOrder(params)),
            {
                view?.onResultReceived(DefaultNetResult(-1, it.message))
            },
            {
                view?.onResultReceived(it)
            }
        )
    }
}
