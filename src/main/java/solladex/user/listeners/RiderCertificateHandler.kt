/*
 * Receives a certificate photo path, stores it on RiderHomeMineFragment, and shows that file in
 * ivCertificateUpload through Glide.
 */
package solladex.user.listeners

import com.bumptech.glide.Glide
import com.lorvitra.solladex.common.res.R
import java.io.File
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment
import androidx.appcompat.widget.m_2

class RiderCertificateHandler(private val fragment: RiderHomeMineFragment): (String) -> Unit {
    override fun invoke(url: String) {
        m_2.D("RiderHomeMineFragment", "证件照片缓存路径: $url")
        fragment.certificateImageUrl = url

        val file = File(url)
        with(fragment.binding) {
            val resId = R.mipmap.ic_rider_my_sczs
            // The application context ties the Glide request to the app rather than the fragment;
            // a zero resource id skips the placeholder.
            val request = Glide.with(ivCertificateUpload.context.applicationContext).load(file)
            (if (resId != 0) request.placeholder(resId) else request).into(ivCertificateUpload)
        }
    }
}
