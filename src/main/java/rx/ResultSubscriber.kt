package rx

import androidx.appcompat.widget.m_2
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import norsatix.yoom.solladex.user.R
import norsatix.yoom.solladex.user.fragment.PasswordLoginFragment
import norsatix.yoom.solladex.user.fragment.UserSettingsFragment
import observer.LoginSuccessObserver

/**
 * Result of saving the login state. Kind 3: the password login page, which closes once the user
 * is saved. Kind 4: logout from the settings page, which reports the outcome and updates its items.
 */
class ResultSubscriber(private val kind: Int, private val target: Any) : Observer<Boolean> {
    private val loginObserver = if (kind == 3) LoginSuccessObserver(target as PasswordLoginFragment) else null

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(saved: Boolean) {
        when (kind) {
            3 -> loginObserver!!.onNext(saved)
            else -> {
                val fragment = target as UserSettingsFragment
                m_2.r1(fragment, fragment.getString(
                    if (saved) R.string.prompt_app_logout_execute_success else R.string.prompt_app_logout_execute_fail))
                fragment.updateItemVisibility()
            }
        }
    }

    override fun onError(e: Throwable) {
        when (kind) {
            3 -> loginObserver!!.onError(e)
            else -> m_2.r1(target as UserSettingsFragment,
                (target as UserSettingsFragment).getString(R.string.prompt_app_logout_execute_fail))
        }
    }

    override fun onComplete() {}
}
