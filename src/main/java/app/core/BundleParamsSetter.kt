package app.core

import android.os.Bundle
import callback.NavigationListener
import routing.RouteCard

class BundleParamsSetter(
    private val paramsSetter: (Bundle) -> Unit
): NavigationListener {

    override fun onFound(postcard: RouteCard?) {
        if (postcard != null) {
            val bundle = Bundle()
            // A fresh bundle is filled, then its mappings are copied into the extras. Clearing it
            // afterwards leaves the extras intact.
            paramsSetter(bundle)
            postcard.extras.putAll(bundle)
            bundle.clear()
        }
    }

    /**
     * Only onFound is used. The other callbacks are deliberately empty.
     */
    override fun onLost(postcard: RouteCard?) {}
    override fun onArrival(postcard: RouteCard?) {}
    override fun onInterrupt(postcard: RouteCard?) {}
}
