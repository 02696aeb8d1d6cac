/*
 * Draws a drawable divider after RecyclerView items and reserves matching space for it, going by
 * the layout's orientation, span count and number of rows or columns. The companion helper reads
 * these from a linear, grid or staggered-grid layout manager and passes them to a predicate. Both
 * getItemOffsets and onDraw use it with isDividerNeeded to skip the last row or column unless
 * alwaysDraw is set. Drawing clips to the padding, narrowed by the inset, and places each divider
 * at the child's decorated edge, shifted by its translation.
 */
package app.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration.VERTICAL
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import kotlin.math.ceil

class DividerItemDecoration(context: Context, dividerResId: Int, insetResId: Int, var alwaysDraw: Boolean = false) : androidx.recyclerview.widget.DividerItemDecoration(context, VERTICAL) {
    /**
     * A resource id of 0 means no divider, and then nothing is reserved or drawn.
     */
    private var divider: Drawable? = if (dividerResId == 0) null else ContextCompat.getDrawable(context, dividerResId)
    private var dividerInset = if (insetResId == 0) 0 else context.resources.getDimensionPixelOffset(insetResId)

    /**
     * Current orientation. Either [.HORIZONTAL] or [.VERTICAL].
     */
    private var orientation = VERTICAL

    companion object {
        /**
         * Returns null when there is no layout manager or its type is not handled here; otherwise
         * it returns the predicate's answer.
         */
        fun applyToLayout(view: RecyclerView, predict: (layoutManager: RecyclerView.LayoutManager, orientation: Int, spanCount: Int, lines: Int) -> Boolean): Boolean? {
            val layoutManager = view.layoutManager ?: return null

            val spans: Int
            val orientation: Int
            when (layoutManager) {
                is StaggeredGridLayoutManager -> {
                    orientation = layoutManager.orientation
                    spans = layoutManager.spanCount
                }
                is GridLayoutManager -> {
                    orientation = layoutManager.orientation
                    spans = layoutManager.spanCount
                }
                is LinearLayoutManager -> {
                    orientation = layoutManager.orientation
                    spans = 1
                }

                else -> return null
            }

            // The number of rows or columns is rounded up: 7 items over 3 spans gives ceil(2.33) =
            // 3, and an empty adapter gives 0.
            val lines: Int = ceil((view.adapter?.itemCount ?: 0) * 1.0f / spans).toInt()
            return predict.invoke(layoutManager, orientation, spans, lines)
        }
    }

    private val tmpBounds = Rect()

    /**
     * 处理 child's margin
     *
     * @param outRect Rect to receive the output.
     * @param view    The child view to decorate
     * @param parent  RecyclerView this ItemDecoration is decorating
     * @param state   The current state of RecyclerView.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The space is zeroed when there is no divider, or when alwaysDraw is off and the layout
        // is unsupported (null counts as false) or the item needs no divider.
        if (divider == null || !alwaysDraw && !(applyToLayout(parent) { _, orientation, spanCount, lines ->
                return@applyToLayout isDividerNeeded(orientation, parent.getChildAdapterPosition(view), spanCount, lines)
            } ?: false)
        ) {
            outRect.set(0, 0, 0, 0)
        } else {
            // The vertical divider takes its intrinsic height below the item, and the horizontal
            // one takes its intrinsic width to its right.
            if (orientation == VERTICAL) {
                outRect.set(0, 0, 0, divider!!.intrinsicHeight)
            } else {
                outRect.set(0, 0, divider!!.intrinsicWidth, 0)
            }
        }
    }

    /**
     * 绘制 分割线
     *
     * @param canvas The Canvas onto which dividers will be drawn
     * @param parent RecyclerView this ItemDecoration is drawing into
     * @param state The current state of RecyclerView
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val drawable = this.divider ?: return

        // The outer save and the finally blocks restore the canvas even if drawing throws, so the
        // clip set below cannot leak into later drawing.
        val saveContext = canvas.save()
        try {
            if (orientation == VERTICAL) {
                val save = canvas.save()
                try {
                    applyToLayout(parent) { manager, orientation, spanCount, lines ->
                        val left: Int
                        val right: Int
                        // With clipToPadding the divider is kept inside the padding and shortened
                        // by the inset at both ends; otherwise it may span the full width.
                        if (parent.clipToPadding) {
                            left = parent.paddingLeft
                            right = parent.width - parent.paddingRight
                            canvas.clipRect(left + dividerInset, parent.paddingTop, right - dividerInset, parent.height - parent.paddingBottom)
                        } else {
                            left = 0
                            right = parent.width
                        }

                        val childCount = parent.childCount
                        for (i in 0 until childCount) {
                            val child = parent.getChildAt(i)
                            val position = parent.getChildAdapterPosition(child)
                            if (alwaysDraw || isDividerNeeded(orientation, position, spanCount, lines)) {
                                manager.getDecoratedBoundsWithMargins(child, tmpBounds)
                                // Adding translationY makes the divider follow the item during
                                // animations, and it is drawn over the bottom of the decorated
                                // bounds.
                                val realHeight = tmpBounds.bottom + Math.round(child.translationY)
                                val top = realHeight - drawable.intrinsicHeight
                                // The horizontal extent is limited to the padded area, so a wide
                                // child cannot draw the divider past it.
                                drawable.setBounds(Math.max(tmpBounds.left, left), top, Math.min(tmpBounds.right, right), realHeight)
                                drawable.draw(canvas)
                            }
                        }
                        true
                    }

                } finally {
                    canvas.restoreToCount(save)
                }
            } else {
                val save = canvas.save()
                try {
                    applyToLayout(parent) { manager, orientation, spanCount, lines ->
                        val top: Int
                        val bottom: Int
                        if (parent.clipToPadding) {
                            top = parent.paddingTop
                            bottom = parent.height - parent.paddingBottom
                            // The inset shortens vertical dividers at the top and bottom instead
                            // of the sides.
                            canvas.clipRect(parent.paddingLeft, top + dividerInset, parent.width - parent.paddingRight, bottom - dividerInset)
                        } else {
                            top = 0
                            bottom = parent.height
                        }

                        val childCount = parent.childCount
                        for (i in 0 until childCount) {
                            val child = parent.getChildAt(i)
                            val position = parent.getChildAdapterPosition(child)
                            if (alwaysDraw || isDividerNeeded(orientation, position, spanCount, lines)) {
                                manager.getDecoratedBoundsWithMargins(child, tmpBounds)
                                // The right edge plus translationX places the divider over the
                                // right end of the decorated bounds.
                                val realWidth = tmpBounds.right + Math.round(child.translationX)
                                val left = realWidth - drawable.intrinsicWidth
                                drawable.setBounds(left, Math.max(tmpBounds.top, top), realWidth, Math.min(tmpBounds.bottom, bottom))
                                drawable.draw(canvas)
                            }
                        }
                        true
                    }
                } finally {
                    canvas.restoreToCount(save)
                }
            }
        } finally {
            canvas.restoreToCount(saveContext)
        }
    }

    /**
     * For a vertical layout with a vertical divider, the row is position / spanCount, and every
     * row but the last gets one: with 7 items over 3 spans there are 3 rows, position 5 is row 1
     * (< 2, drawn) and position 6 is row 2 (skipped). The other pairings use position % spanCount,
     * so every column except the last gets one.
     */
    private fun isDividerNeeded(layoutOrientation: Int, childPosition: Int, spanCount: Int, lines: Int): Boolean {
        return if (layoutOrientation == RecyclerView.VERTICAL) {
            if (orientation == VERTICAL) {
                childPosition / spanCount < lines - 1
            } else {
                childPosition % spanCount < spanCount - 1
            }
        } else {
            if (orientation == VERTICAL) {
                childPosition % spanCount < spanCount - 1
            } else {
                childPosition / spanCount < lines - 1
            }
        }
    }
}
