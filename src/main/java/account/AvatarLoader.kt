package account

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a user's avatar URL into an image view with Glide, tied to the view's context.
 */
object AvatarLoader {

    /** A blank url leaves the view's current picture in place. */
    @JvmStatic
    fun load(url: String, imageView: ImageView) {
        if (url.isBlank()) return
        Glide.with(imageView).load(url).into(imageView)
    }
}
