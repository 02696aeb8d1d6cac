/*
 * Names which camera is used, back or front.
 */
package app.camera6

enum class CameraFacing {
    BACK,

    FRONT
}
