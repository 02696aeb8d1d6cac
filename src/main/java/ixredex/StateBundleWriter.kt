/*
 * Writes the order's status into the supplied Bundle under the key "state".
 */
package ixredex

import android.os.Bundle
import app.data.OrderInfo

class StateBundleWriter(val state: OrderInfo)  : Function1<Bundle, Unit> {

    override fun invoke(bundle: Bundle) {
        bundle.putInt("state", state.status)
    }

}
