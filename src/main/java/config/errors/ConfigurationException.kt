/*
 * Unchecked configuration error carrying a message and optional runtime cause.
 */
package config.errors

open class ConfigurationException : RuntimeException {
    constructor(message: String) : super(message, null)
    constructor(message: String, e: RuntimeException?) : super(message, e)
}
