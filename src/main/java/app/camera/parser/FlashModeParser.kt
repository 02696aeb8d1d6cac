/*
 * Maps a flash mode string to its FlashMode by exact lowercase match; any other string yields
 * null.
 */
package app.camera.parser

import app.camera.FlashMode

object FlashModeParser : Function1<String, FlashMode?> {
    override fun invoke(mode: String): FlashMode? = when (mode) {
        "off" -> FlashMode.Off
        "on" -> FlashMode.On
        "torch" -> FlashMode.Torch
        "auto" -> FlashMode.Auto
        "red-eye" -> FlashMode.RedEye
        else -> null
    }
}
