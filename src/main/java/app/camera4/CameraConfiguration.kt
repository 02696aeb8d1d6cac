/*
 * Default camera setup in which each setting is a function that picks one value from what the
 * device supports. Flash, focus, FPS range and anti-banding default to selectors built from
 * SingleResultCallback, SerialComposite and composed FPS range pickers. Exposure compensation and
 * JPEG quality receive the supported integer range and default to fixed values of 0 and 90. The
 * frame processor and sensor sensitivity stay null unless supplied, and both resolutions default
 * to NoResult. Because this is a data class, callers can change one selector with copy() and keep
 * the rest.
 */
package app.camera4

import app.camera.AntiBandingMode
import app.camera.FlashMode
import app.camera.FocusMode
import app.camera.FpsRange
import app.camera.Resolution
import app.camera.preview.Frame
import app.camera.selector.FpsRangeSource
import app.camera.selector.MaxFpsRange
import app.camera.selector.MinFpsRange
import app.camera.selector.NoResult
import app.camera.selector.SerialComposite
import app.camera.selector.SingleResultCallback
import app.range.ints.IntRange
import app.util.AppUtils

/**
 * Implements CameraSettings, while jpegQuality and antiBandingMode are extra selectors outside
 * that interface, so code typed against CameraSettings cannot read them.
 */
data class CameraConfiguration(
        override val flashMode: (Iterable<FlashMode>) -> FlashMode = SingleResultCallback(FlashMode.Auto),
        override val focusMode: (Iterable<FocusMode>) -> FocusMode = SerialComposite(
                SingleResultCallback(FocusMode.ContinuousPicture),
                SingleResultCallback(FocusMode.Auto),
                SingleResultCallback(FocusMode.Fixed),
                SingleResultCallback(FocusMode.Infinity)
        ),
        val jpegQuality: (IntRange) -> Int = SingleResultCallback(90),
        override val exposureCompensation: (IntRange) -> Int = SingleResultCallback(0),
        override val frameProcessor: ((Frame) -> Unit)? = null,
        override val previewFpsRange: (Iterable<FpsRange>) -> FpsRange = SerialComposite(
                AppUtils.compose(FpsRangeSource, MaxFpsRange),
                AppUtils.compose(FpsRangeSource, MinFpsRange)
        ),
        val antiBandingMode: (Iterable<AntiBandingMode>) -> AntiBandingMode = SerialComposite(
                SingleResultCallback(AntiBandingMode.Auto),
                SingleResultCallback(AntiBandingMode.Off),
                SingleResultCallback(AntiBandingMode.Hz50),
                SingleResultCallback(AntiBandingMode.Hz60)
        ),
        override val sensorSensitivity: ((Iterable<Int>) -> Int)? = null,
        override val pictureResolution: (Iterable<Resolution>) -> Resolution = NoResult,
        override val previewResolution: (Iterable<Resolution>) -> Resolution = NoResult
) : CameraSettings
