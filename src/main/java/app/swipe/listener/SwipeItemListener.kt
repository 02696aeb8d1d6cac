/*
 * Callbacks for a FileItem being selected, shown or hidden at a position, or bound to its image
 * view.
 */
package app.swipe.listener

import android.view.View
import app.media.FileItem

interface SwipeItemListener {

    fun onItemSelected(item: FileItem, selected: Boolean)

    fun onItemStateChanged(position: Int, item: FileItem, show: Boolean)

    fun onItemBound(image: View, item: FileItem, position: Int)

}
