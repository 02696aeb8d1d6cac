/*
 * Wraps a FilesPreListItemView as a RecyclerView row holder with no state.
 */
package app.fenlevel

import androidx.recyclerview.widget.RecyclerView
import com.calsano.views.FilesPreListItemView

class FileViewHolder(itemView: FilesPreListItemView) : RecyclerView.ViewHolder(itemView)
