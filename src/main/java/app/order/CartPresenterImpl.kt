/*
 * Runs the cart requests against CartApi and hands each outcome to the attached CartView. Every
 * method passes its call through toObservable and subscribeRequest with two lambdas: the first
 * reports a failed request, the second the response. Methods write their arguments into the
 * caller's PageParams, so that map keeps those keys afterwards. The view may be detached, so every
 * callback is null-safe.
 */
package app.order

import app.data.OrderType
import app.net.BaseRepository
import app.net.PageParams
import app.net.PageParams.Companion.putJoined
import shop.cart.ShoppingCarItem

class CartPresenterImpl : BaseRepository<CartApi, CartView>(), CartPresenter {

    /**
     * type.typeCode fills the {type} path segment, and a failure hands the view an empty list, so
     * showCartList never gets null from here.
     */
    fun loadCartList(type: OrderType, params: PageParams) {
        subscribeRequest(this, toObservable(this, service().loadCartList(type.typeCode, params)).unwrapResults(),
            {
                view?.showCartList(ArrayList())
            },
            {
                view?.showCartList(it)
            }
        )
    }

    /**
     * eventId is never sent; it is echoed back so the view can match the result to the action that
     * started it.
     */
    fun updateQuantity(eventId: String, id: Int, quantity: Int, params: PageParams) {
        params["id"] = id.toString()
        params["quantity"] = quantity.toString()
        subscribeRequest(this, toObservable(this, service().updateCartQuantity(params)),
            {
                showMessage(it.message)
                view?.onQuantityUpdated(eventId, id, quantity, false)
            },
            {
                // A response with isOk false counts as failure: its message is shown and okay is
                // false, the same as for a transport error.
                if (it.isOk) {
                    view?.onQuantityUpdated(eventId, id, quantity, true)
                } else {
                    showMessage(it.message)
                    view?.onQuantityUpdated(eventId, id, quantity, false)
                }
            }
        )
    }


    fun addToCart(eventId: String, item: ShoppingCarItem, params: PageParams) {
        subscribeRequest(this, toObservable(this, service().addCartItem(item, params)),
            {
                showMessage(it.message)
                view?.onCartItemAdded(eventId, item, false)
            },
            {
                if (it.isOk)
                    view?.onCartItemAdded(eventId, item, true)
                else {
                    showMessage(it.message)
                    view?.onCartItemAdded(eventId, item, false)
                }
            }
        )
    }

    fun deleteCartItems(eventId: String, ids: ArrayList<Int>, params: PageParams) {
        // The ids travel as one comma-joined field.
        params.putJoined("ids", ids)
        subscribeRequest(this, toObservable(this, service().deleteCartItems(params)),
            {
                showMessage(it.message)
                view?.onCartItemsDeleted(eventId, ids, false)
            },
            {
                if (it.isOk)
                    view?.onCartItemsDeleted(eventId, ids, true)
                else {
                    showMessage(it.message)
                    view?.onCartItemsDeleted(eventId, ids, false)
                }
            }
        )
    }

    fun fetchSmsSetting() {
        subscribeRequest(this, toObservable(this, service().fetchSmsSetting()).unwrapResults(),
            {
                // A failed fetch arrives as null, so showSmsSetting must cope with a missing
                // setting.
                view?.showSmsSetting(null)
            },
            {
                view?.showSmsSetting(it)
            }
        )
    }

    fun fetchDiscount(cartIds: ArrayList<Int>, timeType: Int, params: PageParams) {
        // cartIds goes in comma-joined, and timeType as a string.
        params.putJoined("cartIds", cartIds)
        params["timeType"] = timeType.toString()
        // Example: cartIds [3, 7] and timeType 2 put "3,7" under cartIds and "2" under timeType
        // before the POST.
        subscribeRequest(this, toObservable(this, service().fetchCartDiscount(params)).unwrapResults(),
            {
                view?.showDiscount(null)
            },
            {
                view?.showDiscount(it)
            }
        )
    }

}
