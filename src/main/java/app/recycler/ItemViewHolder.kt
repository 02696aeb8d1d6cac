package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Open so adapters can subclass it; it adds nothing to RecyclerView.ViewHolder.
 */
open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
