package compat

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Loads the library's resources with the compat loaders, so vector and themed drawables resolve on
 * every API level.
 */
object MuiResources {

    object drawable {
        /** The drawable [resId] resolved against [context]'s theme; null when it cannot be loaded. */
        fun load(context: Context, @DrawableRes resId: Int): Drawable? =
            AppCompatResources.getDrawable(context, resId)
    }
}
