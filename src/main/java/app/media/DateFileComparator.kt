package app.media

import java.util.Comparator

/**
 * Compares two objects of file items for order.
 *
 * @property mode 0 sorts by last modified date, any other value by name in reverse order
 */
class DateFileComparator(private val mode: Int) : Comparator<FileItem> {

    /**
     * Both branches do the same thing, because compareFiles checks mode again.
     */
    override fun compare(f1: FileItem, f2: FileItem): Int {
        return when (mode) {
            0 -> compareFiles(f1, f2)
            else -> compareFiles(f1, f2)
        }
    }

    private fun compareFiles(f1: FileItem, f2: FileItem): Int {
        return when (mode) {
            // Oldest first, with no grouping of directories.
            0 -> {
                val l1 = f1.getLastModified()
                val l2 = f2.getLastModified()
                when {
                    l1 < l2 -> -1
                    l1 == l2 -> 0
                    else -> 1
                }
            }
            else -> {
                -f1.getName().compareTo(f2.getName(), true)
            }
        }
    }
}
