package util

/**
 * Ids of the requests still running. A key always maps to the same id, so a second request for a
 * key that is still running joins it; new ids count up from [first].
 */
class PendingIndex(first: Int) {
    val ids = ArrayList<Int>()
    private val keys = LinkedHashMap<String, Int>()
    private var next = first

    /** The id of [key], registered as running. */
    @Synchronized
    fun obtain(key: String): Int {
        val id = keys.getOrPut(key) { next++ }
        if (!ids.contains(id)) ids.add(id)
        return id
    }

    fun indexOf(id: Int): Int = ids.indexOf(id)
}
