package router

import android.os.Bundle
import android.support.v4.media.c_2

/**
 * Extras of the login page: the role (user or rider) of this app.
 */
class DatePickerSheet : (Bundle) -> Unit {
    override fun invoke(extras: Bundle) {
        // the pages read 0 for the rider and 1 for the user
        extras.putInt("roleType", c_2.a - 1)
    }
}
