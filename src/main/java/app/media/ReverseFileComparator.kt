package app.media

import java.util.Comparator

/**
 * Compares two objects of file items for order.
 *
 * @property mode 0 sorts by name in reverse order, 1 by name, any other value by size in reverse order
 */
class ReverseFileComparator(private val mode: Int) : Comparator<FileItem> {

    override fun compare(f1: FileItem, f2: FileItem): Int {
        return when (mode) {
            // Mode 0 puts directories after files and sorts names descending, ignoring case.
            0 -> if (f1.isDirectory() && !f2.isDirectory()) {
                1
            } else if (!f1.isDirectory() && f2.isDirectory()) {
                -1
            } else {
                -f1.getName().compareTo(f2.getName(), true)
            }
            // Mode 1 sorts names ascending and does not group directories.
            1 -> f1.getName().compareTo(f2.getName(), true)
            else -> compareFiles(f1, f2)
        }
    }

    private fun compareFiles(f1: FileItem, f2: FileItem): Int {
        val r: Int = if (f1.isDirectory() && !f2.isDirectory()) {
            -1
        } else if (!f1.isDirectory() && f2.isDirectory()) {
            1
        } else {
            if (f1.isDirectory() && f2.isDirectory()) {
                f1.getName().compareTo(f2.getName(), true)
            } else {
                val l1 = f1.getLength()
                val l2 = f2.getLength()
                when {
                    l1 < l2 -> -1
                    l1 == l2 -> 0
                    else -> 1
                }
            }
        }
        // Negating the whole result puts directories after files and reverses both name and size
        // order.
        return -r
    }
}
