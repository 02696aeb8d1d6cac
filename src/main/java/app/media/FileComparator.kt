/*
 * Orders FileItem values in one of three modes fixed at construction. Mode 0 puts directories
 * before files and then compares names ignoring case. Mode 1 compares last-modified times and
 * negates the result so newer items come first. Any other mode goes to compareFiles, which also
 * puts directories first, then sorts directories by name and files by length, smallest first.
 */
package app.media

import java.util.Comparator

/**
 * Compares two objects of file items for order.
 *
 * @property mode 0 sorts by name, 1 by last modified date (newest first), any other value by size
 */
class FileComparator(private val mode: Int) : Comparator<FileItem> {

    override fun compare(f1: FileItem, f2: FileItem): Int {
        return when (mode) {
            0 -> if (f1.isDirectory() && !f2.isDirectory()) {
                -1
            } else if (!f1.isDirectory() && f2.isDirectory()) {
                1
            } else {
                f1.getName().compareTo(f2.getName(), true)
            }
            1 -> {
                val l1 = f1.getLastModified()
                val l2 = f2.getLastModified()
                // unaryMinus flips the -1/0/1 result: times 100 and 200 give -1, flipped to 1, so
                // the item modified at 200 sorts first.
                return when {
                    l1 < l2 -> -1
                    l1 == l2 -> 0
                    else -> 1
                }.unaryMinus()
            }
            else -> compareFiles(f1, f2)
        }
    }

    private fun compareFiles(f1: FileItem, f2: FileItem): Int {
        return if (f1.isDirectory() && !f2.isDirectory()) {
            -1
        } else if (!f1.isDirectory() && f2.isDirectory()) {
            1
        } else {
            if (f1.isDirectory() && f2.isDirectory()) {
                f1.getName().compareTo(f2.getName(), true)
            } else {
                // Lengths are compared with < and == rather than subtracted, so large Long sizes
                // cannot overflow the Int result.
                val l1 = f1.getLength()
                val l2 = f2.getLength()
                when {
                    l1 < l2 -> -1
                    l1 == l2 -> 0
                    else -> 1
                }
            }
        }
    }
}
