package app.order

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import shop.cart.CartItemRequest

class RiderOrderPresenterImpl : BaseRepository<RiderOrderApi, RiderOrderView>(), RidePresenter {
    override fun updateRiderStatus(riderId: Int, params: PageParams) {
        // riderId is sent as the page number, and status is always "1".
        params.setPageNum(riderId)
        setDefaultPageSize(params)
        params["status"] = 1.toString()
        // No failure handler is passed, so only a successful reply reaches the view.
        subscribeRequest(this, toObservable(this, service().listOrders(params)).applySchedulers(),
            null,
            {
                view?.showRiderOrders(it)
            }
        )
    }

    override fun cancelRiderOrder(riderId: Int, params: PageParams) {
        // riderId is sent as orderId to finishOrder. A failure is reported as code -1 with the
        // error's message.
        params["orderId"] = riderId.toString()
        subscribeRequest(this, toObservable(this, service().finishOrder(params)),
            {
                view?.onCancelResult(riderId, DefaultNetResult(-1, it.message))
            },
            {
                view?.onCancelResult(riderId, it)
            }
        )
    }

    override fun unbindRider(riderId: Int, params: PageParams) {
        // This always requests the first page of this rider's unfinished orders.
        params.setPageNum(1)
        params["riderId"] = riderId.toString()
        setDefaultPageSize(params)
        subscribeRequest(this, toObservable(this, service().listUnfinishedOrders(params)).applySchedulers(),
            null,
            {
                view?.showUnfinishedOrders(it)
            }
        )
    }

    override fun assignOrderToRider(riderId: Int, orderId: Int, params: PageParams) {
        params["riderId"] = riderId.toString()
        params["orderId"] = orderId.toString()
        subscribeRequest(this, toObservable(this, service().makeOrder(params)),
            {
                // Both callbacks report under orderId, not riderId.
                view?.onAssignResult(orderId, DefaultNetResult(-1, it.message))
            },
            {
                view?.onAssignResult(orderId, it)
            }
        )
    }

    override fun loadOrder(orderId: Int) {
        subscribeRequest(this, toObservable(this, service().getOrderDetail(orderId)).applySchedulers(),
            {
                view?.showOrderDetail(null)
            },
            {
                view?.showOrderDetail(it)
            }
        )
    }

    override fun completeOrder(riderId: Int, params: PageParams) {
        // riderId again becomes the page number.
        params.setPageNum(riderId)
        setDefaultPageSize(params)
        subscribeRequest(this, toObservable(this, service().listMergedOrders(params)).applySchedulers(),
            null,
            {
                view?.showMergedOrders(it)
            }
        )
    }

    override fun mergeRiderOrders(riderId: Int, orderId: Int, params: PageParams) {
        params["riderId"] = riderId.toString()
        // orderId is sent as mergeId, but the view is told about it under orderId.
        params["mergeId"] = orderId.toString()
        subscribeRequest(this, toObservable(this, service().makeMergeOrder(params)),
            {
                view?.onMergeResult(orderId, DefaultNetResult(-1, it.message))
            },
            {
                view?.onMergeResult(orderId, it)
            }
        )
    }

    override fun submitRiderInfo(infos: CartItemRequest) {
        // No failure handler is passed, so only a success reaches the view.
        subscribeRequest(this, toObservable(this, service().uploadDriverTrack(infos)),
            null,
            {
                view?.onSubmitInfoResult(it)
            }
        )
    }

    override fun updateRiderOrderStatus(riderId: Int, schemeId: Int, status: Int, params: PageParams) {
        // riderId is the page number here, while schemeId is sent under the riderId key.
        params.setPageNum(riderId)
        params["riderId"] = schemeId.toString()
        setDefaultPageSize(params)
        params["status"] = status.toString()
        subscribeRequest(this, toObservable(this, service().listAllOrders(params)).applySchedulers(),
            null,
            {
                // This shares showRiderOrders with updateRiderStatus, so both lists arrive through
                // the same view method.
                view?.showRiderOrders(it)
            }
        )
    }

}
