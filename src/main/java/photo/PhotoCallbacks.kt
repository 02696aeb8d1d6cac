/*
 * Declares the results a photo load reports: a Uri or path with its Size, a Bitmap, or an error.
 */
package photo

import android.graphics.Bitmap
import android.net.Uri
import app.camera6.Size

interface PhotoCallbacks {

    interface Callback {
        fun onUriLoaded(uri: Uri, size: Size)
        fun onPathLoaded(path: String, size: Size)
        fun onBitmapLoaded(bitmap: Bitmap)
        fun onError(exception: Exception)
    }
}
