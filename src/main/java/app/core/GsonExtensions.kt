package app.core

/**
 * JSON text of this value, or null when the value is null.
 */
fun Any?.toJson(): String? = toJson2(this)

/**
 * Same as [toJson], for callers that use the toJson2 name.
 */
fun Any?.toJson2(): String? = toJson2(this)
