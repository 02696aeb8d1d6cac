/*
 * Plain holder that LoadMoreAdapter creates for its footer row.
 */
package app.swipe.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class FooterViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view)
