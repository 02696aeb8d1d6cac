/*
 * An immutable description of one camera: its id, lens position, optional orientation and whether
 * the image is mirrored. Equality and hashing cover all four fields, so equal descriptions match
 * as map keys or set members.
 */
package app.camera.characteristics

import app.camera.orientation.Orientation

class CameraCharacteristics(
    val cameraId: Int,
    val lensPosition: LensPosition,
    val cameraOrientation: Orientation?,
    val isMirrored: Boolean,
) {
    override fun toString(): String = "Characteristics(" +
            "cameraId=$cameraId" +
            ", lensPosition=$lensPosition" +
            ", cameraOrientation=$cameraOrientation" +
            ", isMirrored=$isMirrored)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is CameraCharacteristics &&
                cameraId == other.cameraId &&
                lensPosition == other.lensPosition &&
                cameraOrientation == other.cameraOrientation &&
                isMirrored == other.isMirrored
    }

    /**
     * Folds the fields in declaration order as h = h * 31 + field. A null orientation adds 0, and
     * mirroring adds 1 or 0.
     */
    override fun hashCode(): Int {
        return 0.let {
            it * 31 + cameraId
        }.let {
            it * 31 + lensPosition.hashCode()
        }.let {
            it * 31 + (cameraOrientation?.hashCode() ?: 0)
        }.let {
            it * 31 + if (isMirrored) 1 else 0
        }
    }
}
