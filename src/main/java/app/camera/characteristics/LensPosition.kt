/*
 * A closed set of three singleton lens positions. Being objects, they compare by identity, and
 * toString includes the sealed class name.
 */
package app.camera.characteristics

sealed class LensPosition {

    object Front : LensPosition() {
        override fun toString(): String = "LensPosition.Front"
    }

    object Back : LensPosition() {
        override fun toString(): String = "LensPosition.Back"
    }

    object External : LensPosition() {
        override fun toString(): String = "LensPosition.External"
    }

}
