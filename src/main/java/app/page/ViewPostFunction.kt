/*
 * Posts SettleRunnable(3, presenter) onto the presenter's recycler view, skipping the post when
 * recyclerView is null.
 */
package app.page

import android.view.View
import work.SettleRunnable

class ViewPostFunction(val presenter: RefreshRecyclerPresenter<*, *, *>) : (View) -> Unit {
    override fun invoke(view: View) {
        presenter.recyclerView?.post(SettleRunnable(3, presenter))
    }
}
