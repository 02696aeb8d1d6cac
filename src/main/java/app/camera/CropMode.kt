/*
 * Enum with two crop choices, CenterCrop and CenterInside, and no behavior of its own.
 */
package app.camera

enum class CropMode {
    CenterCrop, CenterInside
}
