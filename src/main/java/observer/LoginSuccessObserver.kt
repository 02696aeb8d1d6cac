package observer

import android.app.Activity
import androidx.appcompat.widget.m_2
import androidx.fragment.app.Fragment
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Ends a login page once the logged-in user is saved: the page's activity finishes with
 * RESULT_OK. A failed save is shown as a message and the page stays.
 */
class LoginSuccessObserver(private val fragment: Fragment) : Observer<Boolean> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(saved: Boolean) {
        val activity = fragment.activity ?: return
        if (saved) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        } else {
            onError(IllegalStateException("The user could not be saved"))
        }
    }

    override fun onError(e: Throwable) {
        m_2.f1(fragment, e.message)
    }

    override fun onComplete() {}
}
