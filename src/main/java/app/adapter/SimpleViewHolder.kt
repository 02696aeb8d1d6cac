package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A holder that only keeps its item view; adapters bind the view themselves.
 */
open class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
