/*
 * Closed set of five flash choices, each a singleton Parameter compared by identity, so a when
 * over FlashMode needs no else branch. toString prints the qualified name, such as
 * FlashMode.Torch.
 */
package app.camera

/**
 * Flash modes of the camera.
 */
sealed class FlashMode : Parameter {

    object Off : FlashMode() {
        override fun toString(): String = "FlashMode.Off"
    }

    object On : FlashMode() {
        override fun toString(): String = "FlashMode.On"
    }

    object Auto : FlashMode() {
        override fun toString(): String = "FlashMode.Auto"
    }

    object Torch : FlashMode() {
        override fun toString(): String = "FlashMode.Torch"
    }

    object RedEye : FlashMode() {
        override fun toString(): String = "FlashMode.RedEye"
    }
}
