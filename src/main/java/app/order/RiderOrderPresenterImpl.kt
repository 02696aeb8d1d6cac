/*
 * Issues the rider's order requests through RiderOrderApi and reports each to RiderOrderView. Each
 * method writes ids, status and paging into the caller's PageParams before the call. List and
 * location requests pass null as the failure handler, so a failed call produces no view callback;
 * the single-order actions report failure as code -1 with the error's message, and loadOrder
 * reports null.
 */
package app.order

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import shop.cart.RiderLocationRequest

class RiderOrderPresenterImpl : BaseRepository<RiderOrderApi, RiderOrderView>(), RidePresenter {
    override fun loadOrders(page: Int, params: PageParams) {
        // Waiting orders have status "1".
        params.setPageNum(page)
        setDefaultPageSize(params)
        params["status"] = 1.toString()
        subscribeRequest(this, toObservable(this, service().listOrders(params)).unwrapResults(),
            null,
            {
                view?.onOrdersResult(it)
            }
        )
    }

    override fun cancelRiderOrder(orderId: Int, params: PageParams) {
        // A failure is reported as code -1 with the error's message.
        params["orderId"] = orderId.toString()
        subscribeRequest(this, toObservable(this, service().finishOrder(params)),
            {
                view?.onCompleteResult(orderId, DefaultNetResult(-1, it.message))
            },
            {
                view?.onCompleteResult(orderId, it)
            }
        )
    }

    /**
     * Always requests page 1 of the unfinished orders for riderId and delivers them to
     * onOrdersRefreshed.
     */
    override fun unbindRider(riderId: Int, params: PageParams) {
        params.setPageNum(1)
        params["riderId"] = riderId.toString()
        setDefaultPageSize(params)
        subscribeRequest(this, toObservable(this, service().listUnfinishedOrders(params)).unwrapResults(),
            null,
            {
                view?.onOrdersRefreshed(it)
            }
        )
    }

    /**
     * Sends riderId and orderId to makeOrder; the outcome, or a code -1 result on failure, goes to
     * onCancelResult keyed by orderId.
     */
    override fun grabOrder(riderId: Int, orderId: Int, params: PageParams) {
        params["riderId"] = riderId.toString()
        params["orderId"] = orderId.toString()
        subscribeRequest(this, toObservable(this, service().makeOrder(params)),
            {
                view?.onCancelResult(orderId, DefaultNetResult(-1, it.message))
            },
            {
                view?.onCancelResult(orderId, it)
            }
        )
    }

    /**
     * Takes only the order id and no PageParams; a failure reaches the view as null.
     */
    override fun loadOrder(orderId: Int) {
        subscribeRequest(this, toObservable(this, service().getOrderDetail(orderId)).unwrapResults(),
            {
                view?.onOrderReceived(null)
            },
            {
                view?.onOrderReceived(it)
            }
        )
    }

    override fun loadMergeOrders(page: Int, params: PageParams) {
        params.setPageNum(page)
        setDefaultPageSize(params)
        subscribeRequest(this, toObservable(this, service().listMergedOrders(params)).unwrapResults(),
            null,
            {
                view?.onMergeOrdersResult(it)
            }
        )
    }

    /**
     * Same shape as grabOrder for merged orders, with results going to onUnbindResult keyed by
     * mergeId.
     */
    override fun grabMergeOrder(riderId: Int, mergeId: Int, params: PageParams) {
        params["riderId"] = riderId.toString()
        params["mergeId"] = mergeId.toString()
        subscribeRequest(this, toObservable(this, service().makeMergeOrder(params)),
            {
                view?.onUnbindResult(mergeId, DefaultNetResult(-1, it.message))
            },
            {
                view?.onUnbindResult(mergeId, it)
            }
        )
    }

    /**
     * The request object is the body as given; only a successful response reaches onUpdateResult.
     */
    override fun uploadLocation(request: RiderLocationRequest) {
        subscribeRequest(this, toObservable(this, service().uploadDriverTrack(request)),
            null,
            {
                view?.onUpdateResult(it)
            }
        )
    }

    /**
     * Unlike loadOrders, which fixes status to 1, the status comes from the caller and riderId is
     * added beside it.
     */
    override fun updateRiderOrderStatus(page: Int, riderId: Int, status: Int, params: PageParams) {
        params.setPageNum(page)
        params["riderId"] = riderId.toString()
        setDefaultPageSize(params)
        params["status"] = status.toString()
        subscribeRequest(this, toObservable(this, service().listAllOrders(params)).unwrapResults(),
            null,
            {
                // This shares onOrdersResult with loadOrders, so both lists arrive through
                // the same view method.
                view?.onOrdersResult(it)
            }
        )
    }

}
