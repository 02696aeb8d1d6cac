/*
 * Tracks the latest scroll delta along the presenter's axis. When scrolling comes to rest after a
 * backward move, with the list away from its top, it sends message 1 to the presenter's handler.
 * Any non-idle state calls hideScrollTop.
 */
package app.page

import androidx.recyclerview.widget.RecyclerView
import app.ui.AutoLoadView
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView

class AutoLoadScrollListener(val presenter: ScrollTopController): AutoLoadRecyclerView.OnScrollChangedListener {
    override fun onScrolled(recyclerView: AutoLoadView, dx: Int, dy: Int) {
        // Holds only the latest delta, not a running total.
        presenter.scrollOffset = if(presenter.scrollDirection == RecyclerView.VERTICAL) dy else dx
    }

    override fun onScrollStateChanged(recyclerView: AutoLoadView, newState: Int) {
        if(newState == RecyclerView.SCROLL_STATE_IDLE){
            // The delta is reset before any early return, so the next idle state never reuses it.
            var wrapped = presenter.scrollOffset
            presenter.scrollOffset=0
            // Together these amount to a negative delta: the last step moved up or left.
            if(wrapped != 0 && wrapped <= 0) {
                val view = recyclerView as AutoLoadRecyclerView
                val child = view.getChildAt(0) ?: return
                // 首项已不在顶部，或偏移超过阈值
                val scrollTop = if(view.getChildAdapterPosition(child) > 0) true else if(presenter.scrollDirection == RecyclerView.VERTICAL) {
                    // 竖直滚动时
                    child.top - view.paddingTop < -presenter.threshold
                }else {
                    // 水平滚动时
                    child.left - view.paddingLeft < -presenter.threshold
                }
                // E.g. vertical scrolling with threshold 100 and the first child at position 0: an
                // edge 150px above the padding passes, while 50px returns here.
                if(!scrollTop) {
                    return
                }
                val handler = presenter.handler ?: return
                handler.sendEmptyMessage(1)
            }
        }else {
            presenter.hideScrollTop()
        }
    }
}
