/*
 * Records, per row or column index, the largest size and span seen, plus a weight, all in sparse
 * arrays keyed by index. updateSize and updateSpan only ever raise a stored value, treating a
 * missing entry as 0, while totalSize and getTotalWeight sum every stored entry.
 */
package app.media

import android.util.SparseArray
import android.util.SparseIntArray

class GridSizeTracker {
    val sizes = SparseIntArray()
    val spans = SparseIntArray()
    val weights = SparseArray<Float>()

    companion object {
        /**
         * Sums the sizes of the tracker passed in. An empty tracker gives 0.
         */
        @JvmStatic
        fun totalSize(tracker: GridSizeTracker): Int {
            var totalSize = 0
            var i = 0
            val length = tracker.sizes.size()
            while (i < length) {
                totalSize += tracker.sizes.valueAt(i)
                i++
            }
            return totalSize
        }
    }

    fun getTotalWeight(): Float {
        var totalWeight = 0.0f
        var i = 0
        val length = weights.size()
        while (i < length) {
            totalWeight += weights.valueAt(i)
            i++
        }
        return totalWeight
    }

    fun getWeight(rowOrColumn: Int): Float {
        // An index with no stored weight counts as 0.
        return weights[rowOrColumn, 0.0f]
    }

    fun updateSpan(size: Int, value: Int) {
        // The parameter named size is the key; for example, with 2 stored at key 3, updating with
        // 1 keeps 2 and updating with 5 stores 5.
        spans.put(size, spans[size, 0].coerceAtLeast(value))
    }

    fun updateSize(size: Int, value: Int) {
        sizes.put(size, sizes[size, 0].coerceAtLeast(value))
    }
}
