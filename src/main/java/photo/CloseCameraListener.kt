package photo

/**
 * Told when the user closes the camera screen.
 */
interface CloseCameraListener {
    fun onCloseCamera()
}
