package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Called with the list, the pressed item view and its adapter position on a long press; true when
 * the long press was handled.
 */
typealias ClickableCheck = (RecyclerView, View, Int) -> Boolean
