package app.camera3

import android.graphics.SurfaceTexture

/**
 * Describes where the camera preview is drawn: either a possibly null SurfaceTexture or a Surface2
 * marker with no data.
 */
sealed class PreviewTarget
{
    data class Texture(val surfaceTexture: SurfaceTexture?): PreviewTarget()
    {
    }

    class Surface2: PreviewTarget()
    {
        override fun equals(other: Any?): Boolean
        {
            return this === other ||
                   other is Surface2
        }

        /**
         * A constant hash matches equals, which treats every Surface2 as equal.
         */
        override fun hashCode(): Int = 0

        override fun toString(): String = "Surface(surfaceHolder=null)"
    }
}
