package app.camera2

import app.camera5.CameraConfigurator

/**
 * Owner of the configurator that serves focus requests.
 */
interface CameraFocusOwner {
    val configurator: CameraConfigurator
}
