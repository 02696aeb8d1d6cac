package app.page

import app.ui.base.Presenter
import app.ui.base.PublishTaskView
import java.lang.ref.WeakReference

/**
 * 以弱引用持有View
 *
 * @see Presenter
 */
abstract class WeakViewHolder<V : PublishTaskView> : Presenter<V> {

    /**
     * Held weakly so the presenter doesn't keep the view alive. getView() returns null when unset
     * or collected.
     */
    var viewRef: WeakReference<V>? = null

    fun getView(): V? {
        return viewRef?.get()
    }

    /** The attached view, or null. */
    val view: V?
        @JvmName("attachedView") get() = getView()

}
