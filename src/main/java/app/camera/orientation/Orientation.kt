/*
 * Four orientations in two sealed groups, so a when can match on Vertical or Horizontal and still
 * cover every case. degrees rises by 90 from Portrait at 0 to ReverseLandscape at 270.
 */
package app.camera.orientation

/**
 * Orientation of the screen or of the camera sensor, in degrees clockwise from natural portrait.
 */
sealed class Orientation(val degrees: Int) {

    /**
     * Vertical holds 0 and 180 and Horizontal holds 90 and 270, so degrees % 180 == 0 tells the
     * two groups apart.
     */
    sealed class Vertical(degrees: Int) : Orientation(degrees) {

        object Portrait : Vertical(0) {
            override fun toString(): String = "Orientation.Vertical.Portrait"
        }

        object ReversePortrait : Vertical(180) {
            override fun toString(): String = "Orientation.Vertical.ReversePortrait"
        }
    }

    sealed class Horizontal(degrees: Int) : Orientation(degrees) {

        object Landscape : Horizontal(90) {
            override fun toString(): String = "Orientation.Horizontal.Landscape"
        }

        object ReverseLandscape : Horizontal(270) {
            override fun toString(): String = "Orientation.Horizontal.ReverseLandscape"
        }
    }
}
