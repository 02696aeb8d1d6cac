/*
 * Writes the fixed double 1.0 into a Bundle under "balance".
 */
package solladex.user.listeners

import android.os.Bundle

object BalanceBundleInitializer : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        val value = 1.0
        bundle.putDouble("balance", value)
    }
}
