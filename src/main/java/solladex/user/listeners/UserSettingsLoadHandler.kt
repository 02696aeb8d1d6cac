/*
 * Starts LoginStore.login with a null second argument, binds the stream to the fragment's
 * lifecycleSubject and SchedulerHolder, and delivers results to ResultSubscriber(4, fragment).
 */
package solladex.user.listeners

import app.ui.base.AlertDialogHost
import app.util.AppUtils
import app.util.LoginStore
import norsatix.yoom.solladex.user.fragment.UserSettingsFragment
import rx.SchedulerHolder
import rx.ResultSubscriber

class UserSettingsLoadHandler(private val fragment: UserSettingsFragment): (AlertDialogHost) -> Unit {
    override fun invoke(host: AlertDialogHost) {
        // requireActivity throws IllegalStateException if the fragment is not attached when
        // invoked.
        LoginStore.login(fragment.requireActivity(), null)
            .compose(AppUtils.bindLifecycle(fragment.lifecycleSubject, SchedulerHolder))
            .subscribe(
                ResultSubscriber(
                    4,
                    fragment
                )
            )
    }
}
