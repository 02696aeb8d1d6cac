/*
 * Navigation callback that, once a route is found, lets the caller fill a new Bundle and copies
 * its entries into the postcard's extras; the other callbacks do nothing.
 */
package app.core

import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback

class BundleParamsSetter(
    private val paramsSetter: (Bundle) -> Unit
): NavigationCallback {

    override fun onFound(postcard: Postcard?) {
        if (postcard != null) {
            val bundle = Bundle()
            paramsSetter(bundle)
            postcard.extras.putAll(bundle)
            bundle.clear()
        }
    }

    override fun onLost(postcard: Postcard?) {}
    override fun onArrival(postcard: Postcard?) {}
    override fun onInterrupt(postcard: Postcard?) {}
}
