/*
 * Single test method over a LayoutManager and three nullable Ints, returning a nullable Boolean.
 */
package app.functions

import androidx.recyclerview.widget.RecyclerView

interface ItemPredicate<P1, P2, P3, P4, R> : Function<R> {
    fun test(p1: RecyclerView.LayoutManager, p2: Int?, p3: Int?, p4: Int?): Boolean?
}
