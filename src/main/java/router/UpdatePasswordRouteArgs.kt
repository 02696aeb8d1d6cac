package router

import android.os.Bundle

/**
 * Tells the update-password page which role (user or rider) it serves.
 */
class UpdatePasswordRouteArgs(private val roleType: Int) : (Bundle) -> Unit {
    override fun invoke(extras: Bundle) {
        extras.putInt("roleType", roleType)
    }
}
