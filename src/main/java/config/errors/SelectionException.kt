package config.errors

import app.range.ints.IntRange

/**
 * Exception thrown when a configuration selector cannot find
 * any suitable supported parameters.
 */
class SelectionException : ConfigurationException {
    /**
     * Creates an exception indicating that no supported parameters were found for the
     * given configuration.
     *
     * @param clazz               the configuration class which caused the failure
     * @param supportedParameters the set of supported parameters
     */
    constructor(clazz: Class<*>, supportedParameters: Set<*>) : super(
        clazz.simpleName + " configuration selector couldn't select a " +
                "value. Supported parameters: " + supportedParameters
    )

    /**
     * Variant which indicates the jpeg quality range for supported configuration
     */
    constructor(supportedRange: IntRange) : super(
        "Jpeg quality configuration selector couldn't select a value. Supported " +
                "parameters from: " + supportedRange.first + " to " + supportedRange.last + "."
    )
}
