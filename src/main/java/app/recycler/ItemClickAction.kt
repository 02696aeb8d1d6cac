package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Called with the list, the tapped item view and its adapter position when an item is clicked. */
typealias ItemClickAction = (RecyclerView, View, Int) -> Unit
