/*
 * Camera settings as selector functions, where each one receives the supported options and returns
 * the option to use.
 */
package app.camera4

import app.camera.FlashMode
import app.camera.FocusMode
import app.camera.FpsRange
import app.camera.Resolution
import app.camera.preview.Frame
import app.range.ints.IntRange

interface CameraSettings {
    val flashMode: (Iterable<FlashMode>) -> FlashMode
    val focusMode: (Iterable<FocusMode>) -> FocusMode
    val previewFpsRange: (Iterable<FpsRange>) -> FpsRange
    val pictureResolution: (Iterable<Resolution>) -> Resolution
    val previewResolution: (Iterable<Resolution>) -> Resolution
    /**
     * Nullable, unlike most selectors here, so consumers must handle a missing choice, which is
     * the default in CameraConfiguration.
     */
    val sensorSensitivity: ((Iterable<Int>) -> Int)?
    val frameProcessor: ((Frame) -> Unit)?
    val exposureCompensation: (IntRange) -> Int
}
