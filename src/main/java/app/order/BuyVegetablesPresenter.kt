/*
 * Loads the product categories of one order type through ProductApi and hands them to the view's
 * setTypes.
 */
package app.order

import app.data.OrderType
import app.net.BaseRepository
import app.net.PageParams
import app.ui.base.Presenter

/**
 * 买菜（及同一页面展示的其它类型）商品目录：publish 按订单类型请求分类与商品，结果交给 setTypes。
 */
class BuyVegetablesPresenter : BaseRepository<ProductApi, BuyVegetablesView>(), Presenter<BuyVegetablesView> {

    fun publish(type: OrderType, params: PageParams) {
        subscribeRequest(this, toObservable(this, service().listTypes(type.typeCode)).unwrapResults(),
            {
                // Failure handler: the view still gets a setTypes call, with an empty list.
                view?.setTypes(ArrayList())
            },
            {
                // Success handler: the unwrapped category list goes to the view as is.
                view?.setTypes(it)
            }
        )
    }
}
