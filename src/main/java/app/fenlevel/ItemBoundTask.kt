package app.fenlevel

import android.view.View
import app.media.FileItem

/**
 * Forwards a row's onItemBound to the adapter's outer listener on the main thread.
 * Skipped when the listener has been cleared meanwhile.
 */
internal class ItemBoundTask(
    private val adapter: FileSelectAdapter,
    private val itemView: View,
    private val file: FileItem,
    private val index: Int
) : Runnable {
    override fun run() {
        adapter.fileListener?.onItemBound(itemView, file, index)
    }
}
