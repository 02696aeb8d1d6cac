package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder used by the untyped adapters of app.recycler.base.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
