/*
 * Forwards SMS and discount requests to an inner CartPresenterImpl attached to the same view, so
 * results arrive through its CartView side.
 */
package app.order

import app.net.BaseRepository
import app.net.PageParams

class CartHostPresenterImpl : BaseRepository<Any, CartHostView>(), CartHostPresenter {
    private var cartPresenter: CartPresenterImpl? = null

    override fun attachView(view: CartHostView) {
        super.attachView(view)
        cartPresenter = CartPresenterImpl().apply {
            attachView(view)
        }
    }

    override fun fetchSmsSetting() {
        cartPresenter?.fetchSmsSetting()
    }

    override fun fetchDiscount(cartIds: ArrayList<Int>, timeType: Int, params: PageParams) {
        cartPresenter?.fetchDiscount(cartIds, timeType, params)
    }

    override fun setRetaining(retaining: Boolean) {
        super.setRetaining(retaining)
        cartPresenter?.setRetaining(retaining)
        // From here on both fetch methods do nothing until attachView builds a new inner
        // presenter.
        cartPresenter = null
    }
}
