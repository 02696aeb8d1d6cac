/*
 * Closed set of seven focus choices, each a singleton Parameter compared by identity, so a when
 * over FocusMode needs no else branch. toString prints the qualified name, such as
 * FocusMode.ContinuousPicture.
 */
package app.camera

/**
 * Focus modes of the camera.
 */
sealed class FocusMode : Parameter {

    object Fixed : FocusMode() {
        override fun toString(): String = "FocusMode.Fixed"
    }

    object Infinity : FocusMode() {
        override fun toString(): String = "FocusMode.Infinity"
    }

    object Macro : FocusMode() {
        override fun toString(): String = "FocusMode.Macro"
    }

    object Auto : FocusMode() {
        override fun toString(): String = "FocusMode.Auto"
    }

    object Edof : FocusMode() {
        override fun toString(): String = "FocusMode.Edof"
    }

    /**
     * ContinuousPicture and ContinuousVideo are distinct objects, so a supported list that holds
     * one does not contain the other.
     */
    object ContinuousPicture : FocusMode() {
        override fun toString(): String = "FocusMode.ContinuousPicture"
    }

    object ContinuousVideo : FocusMode() {
        override fun toString(): String = "FocusMode.ContinuousVideo"
    }
}
