/*
 * When the launched activity returns RESULT_OK, it forces the presenter to reload orders; other
 * result codes are ignored.
 */
package ixredex

import android.app.Activity
import androidx.activity.result.ActivityResult

class ActivityResultHandler(val presenter: OrdersInProcessPresenter) : Function1<ActivityResult, Unit> {

    override fun invoke(result: ActivityResult) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            this.presenter.scheduleRefresh(true)
        }
    }

}
