/*
 * Posts an unanimated scrollToTop to the presenter's footer scroll view; nothing happens when that
 * view is null.
 */
package app.page

import android.view.View

class ViewPostAction(target: FragmentBasePresenter) :
    (View) -> Unit {

    @Suppress("UNCHECKED_CAST")
    private val target: RefreshLoadPresenter<Any> = target as RefreshLoadPresenter<Any>

    override fun invoke(view: View) {
        val target = this.target
        target.footerScrollView?.post { target.scrollToTop(false) }
    }
}
