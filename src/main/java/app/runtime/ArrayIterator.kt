/*
 * Read-only iterator over an array, where index is the position of the next element to return.
 */
package app.runtime

import kotlin.jvm.internal.markers.KMappedMarker as ReadOnlyMarker

class ArrayIterator<T>(val array: Array<T>) : Iterator<T>, ReadOnlyMarker {
    var index = 0

    override fun hasNext(): Boolean = index < array.size

    override fun next(): T = try {
        array[index++]
    } catch (e: ArrayIndexOutOfBoundsException) {
        // Undo the increment so that index stays at the array size after a failed call.
        index--
        throw NoSuchElementException(e.message)
    }
}
