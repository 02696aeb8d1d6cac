package norsatix.yoom.solladex.order.fragment

import app.order.adapter.ReceiveAddressDelegate
import shop.cart.AddressInfo

/**
 * Handles a delete result. On true it drops the first row whose id equals cartId. On false
 * the list is left unchanged.
 */
class RemoveCartItemAction(val fragment: UserReceiveAddressFragment, val cartId: Int) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            val adapter = fragment.listAdapter as ReceiveAddressDelegate?
            if (adapter != null) {
                val list = adapter.getItems() as MutableList<AddressInfo>?
                if (list != null) {
                    for (i in 0 until list.size) {
                        if (list[i].id == cartId) {
                            // The loop stops here because removal shifts later indices and only
                            // one row is meant to go.
                            list.removeAt(i)
                            adapter.notifyItemRemoved(i)
                            break
                        }
                    }
                }
            }
        }
    }
}
