/*
 * Two singleton outcomes of a focus attempt, each printing its qualified name from toString.
 */
package app.camera.focus

sealed class FocusResult {

    object UnableToFocus : FocusResult() {
        override fun toString(): String = "FocusResult.UnableToFocus"
    }

    object Focused : FocusResult() {
        override fun toString(): String = "FocusResult.Focused"
    }

}
