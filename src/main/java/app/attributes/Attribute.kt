package app.attributes

/**
 * A named custom attribute and the value a binder applies for it.
 */
data class Attribute(val name: String, val value: Any?)
