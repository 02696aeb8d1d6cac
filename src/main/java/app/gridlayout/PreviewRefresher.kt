/*
 * Holds the state of a refreshing indicator on a RecyclerView: the preview drawable, an optional
 * level animator with its DrawableLevelUpdater, and a loading flag. close acts only once, because
 * it checks and clears recyclerView under the lock. It then clears the remaining state and cancels
 * the animator before detaching the listener.
 */
package app.gridlayout

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import com.calsano.views.R
import java.io.Closeable

class PreviewRefresher(rv: RecyclerView
) : Closeable {
    var animator: ValueAnimator? = null
    val duration: Long = 1000
    var recyclerView: RecyclerView? = rv
    var drawable: Drawable? = rv.context.getDrawable(R.drawable.mui_ic_files_preview_refreshing)
    var animatorListener: DrawableLevelUpdater? = null
    var loading = false

    override fun close() {
        synchronized(this) {
            recyclerView ?: return
            recyclerView = null
        }
        drawable = null
        loading = false
        val animator0 = animator
        animator = null
        animator0?.cancel()
        animatorListener.also { holder ->
            animatorListener = null
            if (holder != null && animator0 != null) {
                animator0.removeUpdateListener(holder)
            }
        }
    }
}
