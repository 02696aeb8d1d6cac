/*
 * Immutable four-sided integer insets that default to 0 on every side.
 */
package app.data

data class Padding(
    val left: Int = 0,
    val top: Int = 0,
    val right: Int = 0,
    val bottom: Int = 0
)
