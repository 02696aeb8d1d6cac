package app.camera

/**
 * A camera setting a capability list offers and a configuration picks, such as a preview
 * [Resolution] or an [FpsRange].
 */
interface Parameter
