package app.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lorvitra.solladex.common.res.R

/**
 * 头像等图片的加载。
 */
object ImageUtils {

    /**
     * Loads a profile picture into [imageView]. The placeholder shows while loading and stays when
     * [url] is empty or fails to load.
     */
    @JvmStatic
    fun loadProfile(url: String?, imageView: ImageView) {
        Glide.with(imageView.context.applicationContext).load(url)
            .placeholder(R.drawable.pci_picture_placeholder_x1)
            .error(R.drawable.pci_picture_placeholder_x1)
            .into(imageView)
    }
}
