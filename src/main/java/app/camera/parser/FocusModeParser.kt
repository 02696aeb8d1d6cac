/*
 * Maps a focus mode string to its FocusMode by exact, case-sensitive match, so "Auto" or an
 * unlisted mode such as "manual" yields null.
 */
package app.camera.parser

import app.camera.FocusMode

object FocusModeParser : Function1<String, FocusMode?> {
    override fun invoke(mode: String): FocusMode? = when (mode) {
        "auto" -> FocusMode.Auto
        "edof" -> FocusMode.Edof
        "fixed" -> FocusMode.Fixed
        "macro" -> FocusMode.Macro
        "infinity" -> FocusMode.Infinity
        "continuous-video" -> FocusMode.ContinuousVideo
        "continuous-picture" -> FocusMode.ContinuousPicture
        else -> null
    }
}
