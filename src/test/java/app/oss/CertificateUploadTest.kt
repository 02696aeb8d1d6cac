package app.oss

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorvitra.solladex.AppProcess
import exceptions.ResumableUploadException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import app.rider.OssConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.lorvitra.one_hall.security.OSSConfigServiceImpl
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CertificateUploadTest : AppProcess() {
    @Test
    fun certificateUploadStopsAtTheNativeOssConfigAndReportsTheFailure() {
        // The rider screen reads the OSS endpoint and keys from the routed config service
        // (LauncherFactory.ossConfig()); its values live in the native library ano-security, absent
        // here, so the config cannot be had and the screen's session is never made.
        val lookup = runCatching {
            (ARouter.getInstance().build("/RouteSecurity/oss/config/service").navigation() as OssConfig).endpoint()
        }
        assertTrue(lookup.isFailure)
        val error = runCatching { OSSConfigServiceImpl().endpoint() }.exceptionOrNull()
        assertTrue(error.toString(), error is LinkageError)

        // Without a session the upload task ends through its error path to the listener.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val photo = File(activity.cacheDir, "certificate.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val uploader = ObjectUploader(activity, null)
        var failure: ResumableUploadException? = null
        uploader.listeners[1] = ObjectUploader.UploadListener(null, { failure = it }, { fail("uploaded: $it") })
        uploader.dispatcher!!.submit(SignTask(uploader, 1, "android-rider-certificates", photo.path, "IMG_1.jpg"))
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (failure != null) break
            Thread.sleep(10)
        }
        assertEquals("Closed already!", failure!!.message)
        assertTrue(uploader.listeners.isEmpty())
        uploader.close()
    }
}
