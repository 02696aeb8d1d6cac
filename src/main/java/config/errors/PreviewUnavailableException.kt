package config.errors

/**
 * Thrown when the camera preview surface is gone before the preview could start.
 */
class PreviewUnavailableException : ConfigurationException("The camera preview surface is not available.")
