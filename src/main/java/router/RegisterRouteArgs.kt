package router

import android.os.Bundle

/**
 * Tells the register page which role (user or rider) it registers.
 */
class RegisterRouteArgs(private val roleType: Int) : (Bundle) -> Unit {
    override fun invoke(extras: Bundle) {
        extras.putInt("roleType", roleType)
    }
}
