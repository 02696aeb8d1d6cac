/*
 * Loads status-filtered order pages and cancels orders through OrderApi, reporting each outcome to
 * OrderView.
 */
package app.order

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams

class OrderPresenterImpl : BaseRepository<OrderApi, OrderView>(), OrderPresenter {

    /**
     * The status is echoed back so the view knows which status a page, or a null page on failure,
     * belongs to.
     */
    override fun loadOrdersByStatus(page: Int, status: Int, params: PageParams) {
        params["status"] = status.toString()
        params.setPageNum(page)
        setDefaultPageSize(params)

        subscribeRequest(
            this, toObservable(this, service().listOrders(params)).unwrapResults(),
            {
                view?.showOrders(null, status)
            },
            {
                view?.showOrders(it, status)
            }
        )
    }

    override fun cancelOrder(orderId: Int, params: PageParams) {
        params["orderId"] = orderId.toString()
        subscribeRequest(
            this, toObservable(this, service().cancelUserOrder(params)),
            {
                // A transport failure becomes code -1 with the error's message, so the view tests
                // one result type.
                view?.onCancelResult(orderId, DefaultNetResult(-1, it.message))
            },
            {
                view?.onCancelResult(orderId, it)
            }
        )

    }

}
