/*
 * Fetches the catalog for the fixed housekeeping order type through ProductApi and passes it to
 * the view.
 */
package app.order

import app.data.OrderType
import app.net.BaseRepository
import app.net.PageParams

class HouseKeepingPresenterImpl : BaseRepository<ProductApi, HouseKeepingView>(), HouseKeepingPresenter {

    override fun loadPage(params: PageParams) {
        subscribeRequest(this, toObservable(this, service().listTypes(OrderType.HOUSE_KEEPING.typeCode)).unwrapResults(),
            {
                // A failure shows an empty type list.
                view?.showTypes(ArrayList())
            },
            {
                // Copied into an ArrayList because showTypes takes a MutableList.
                view?.showTypes(ArrayList(it))
            }
        )
    }
}
