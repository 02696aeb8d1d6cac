/*
 * Turns an uploaded certificate path into the fragment's certificate object key, then calls the
 * fragment's submit step.
 */
package norsatix.yoom.solladex.user.fragment

import androidx.appcompat.widget.m_2

class CertificateOssPathHandler(
    val fragment: RiderHomeMineFragment
) : (String) -> Unit {

    override fun invoke(ossPath: String) {
        var certPath = "android-rider-certificates/$ossPath"
        m_2.D("RiderHomeMineFragment", "certPath = $certPath")

        val params = ossPath.split(";", limit = 2)
        if (params.size == 2) {
            certPath = params[1]
            if (!certPath.startsWith("http"))
                certPath = params[0]
        }

        fragment.certificateObjectKey = certPath
        fragment.submitCertificate()
    }
}
