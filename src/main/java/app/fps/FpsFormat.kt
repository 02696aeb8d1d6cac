/*
 * Formats values and sets as tab-indented lines for text output.
 */
package app.fps

internal object FpsFormat {

    @JvmField
    val LINE_SEPARATOR: String? = System.getProperty("line.separator")

    @JvmStatic
    fun indent(o: Any?): String {
        return "\t\t" + o.toString() + LINE_SEPARATOR
    }

    @JvmStatic
    fun formatSet(set: Set<*>): String {
        val builder = StringBuilder()
        // For the set {a, b} this gives "[<sep>\t\ta, <sep>\t\tb]" followed by one more separator.
        builder.append(ArrayList(set.map { LINE_SEPARATOR + "\t\t" + it }))
        builder.append(LINE_SEPARATOR)
        return builder.toString()
    }
}
