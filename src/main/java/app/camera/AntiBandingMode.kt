/*
 * Closed set of four anti-banding choices, each a singleton Parameter, so a when over the type
 * needs no else branch. toString prints the qualified name, such as AntiBandingMode.Hz50.
 */
package app.camera

/**
 * Anti-banding (mains flicker) modes of the camera.
 */
sealed class AntiBandingMode : Parameter {

    object Auto : AntiBandingMode() {
        override fun toString(): String = "AntiBandingMode.Auto"
    }

    object Hz50 : AntiBandingMode() {
        override fun toString(): String = "AntiBandingMode.Hz50"
    }

    object Hz60 : AntiBandingMode() {
        override fun toString(): String = "AntiBandingMode.Hz60"
    }

    object Off : AntiBandingMode() {
        override fun toString(): String = "AntiBandingMode.Off"
    }
}
