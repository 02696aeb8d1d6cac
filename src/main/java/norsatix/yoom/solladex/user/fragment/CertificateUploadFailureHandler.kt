/*
 * Handles a failed resumable certificate upload. It sends the exception message, tagged with the
 * fragment's name, to m_2.H, then calls m_2.k0 and m_2.f1 on the fragment, the latter with the
 * upload-failure prompt.
 */
package norsatix.yoom.solladex.user.fragment

import androidx.appcompat.widget.m_2
import exceptions.ResumableUploadException
import norsatix.yoom.solladex.user.R

class CertificateUploadFailureHandler(
    val fragment: RiderHomeMineFragment
) : (ResumableUploadException) -> Unit {

    override fun invoke(resumableUploadException: ResumableUploadException) {
        m_2.H("RiderHomeMineFragment", "uploadCertificate - resumableUpload: ${resumableUploadException.message}")
        m_2.k0(fragment)
        m_2.f1(
            fragment,
            fragment.getString(R.string.prompt_rider_mine_uploading_certificate_fail)
        )
    }
}
