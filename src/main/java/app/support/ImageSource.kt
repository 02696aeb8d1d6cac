/*
 * Sealed description of where an image comes from, able to load itself into an
 * AnimatedRectImageView. A present file or path goes through Glide with the placeholder shown
 * while loading, and an absent one just sets the placeholder resource.
 */
package app.support

import android.content.Context
import com.bumptech.glide.Glide
import com.calsano.views.AnimatedRectImageView
import java.io.File

sealed class ImageSource {

    data class FileSource(val file: File?, val placeholderId: Int) : ImageSource() {
        override fun loadInto(context: Context, imageView: AnimatedRectImageView) {
            if (file != null) Glide.with(context).load(file).placeholder(placeholderId).into(imageView)
            else imageView.setImageResource(placeholderId)
        }

        override fun toString(): String = "File(file=$file, placeholderId=$placeholderId)"
    }

    data class PathSource(val path: String?, val placeholderId: Int) : ImageSource() {
        override fun loadInto(context: Context, imageView: AnimatedRectImageView) {
            // Unlike FileSource, an empty path also counts as absent and shows the placeholder
            // without calling Glide.
            if (!path.isNullOrEmpty()) Glide.with(context).load(path).placeholder(placeholderId).into(imageView)
            else imageView.setImageResource(placeholderId)
        }

        override fun toString(): String = "Path(path=$path, placeholderId=$placeholderId)"
    }

    abstract fun loadInto(context: Context, imageView: AnimatedRectImageView)
}
