package app.capture2

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.graphics.YuvImage
import android.hardware.Camera
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.LoginApi
import app.camera.session.PreviewSession
import app.util.LoginStore
import com.lorvitra.solladex.AppProcess
import com.lorvitra.solladex.R
import com.lorvitra.solladex.rider.RiderApp
import com.lorvitra.solladex.rider.RiderHomeActivity
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment
import norsatix.yoom.solladex.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPowerManager
import server.ApiClient
import server.AppServer
import server.params
import server.reply
import java.awt.image.BufferedImage
import java.io.File
import java.io.OutputStream
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(application = RiderApp::class, shadows = [CaptureJobsTest.JpegYuvImage::class])
class CaptureJobsTest : AppProcess() {
    /**
     * Each test instance starts its own server, and logOut stops it.
     */
    private val server = AppServer.start()

    @After
    fun logOut() {
        // The safe call covers tests in which no dialog was ever shown.
        ShadowDialog.getLatestDialog()?.dismiss()
        LoginStore.currentUser = null
        server.stop()
    }

    /** The host's JPEG encoder of preview frames (Robolectric has none): the luma plane as a grey JPEG. */
    @Implements(YuvImage::class)
    class JpegYuvImage {
        @RealObject lateinit var image: YuvImage

        @Implementation
        fun compressToJpeg(rect: Rect, quality: Int, stream: OutputStream): Boolean {
            val grey = BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_BYTE_GRAY)
            for (y in 0 until rect.height()) for (x in 0 until rect.width()) {
                // Treats the frame as a full-width Y plane laid out row by row, so crop pixel (x,
                // y) sits at (top+y)*width+left+x. For example, left 2, top 1 and width 640 put
                // pixel (0, 0) at index 642. The remaining chroma bytes are never read, which is
                // why the image comes out grey.
                val luma = image.yuvData[(rect.top + y) * image.width + rect.left + x].toInt() and 0xff
                // The mask turns the signed byte into 0..255 before it is stored as a sample.
                grey.raster.setSample(x, y, 0, luma)
            }
            // The result is ImageIO's, which is false when no JPEG writer is available.
            return ImageIO.write(grey, "jpeg", stream)
        }
    }

    /**
     * A depth-first search in child order. Each child is tested before its own children, and the
     * first match is returned, or null when none matches.
     */
    private fun <T : View> ViewGroup.find(type: Class<T>): T? {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (type.isInstance(child)) return type.cast(child)
            if (child is ViewGroup) child.find(type)?.let { return it }
        }
        return null
    }

    /** Opens the rider's Mine tab and chooses "拍照" in the certificate photo menu. */
    private fun chooseTakePhoto(): Pair<RiderHomeActivity, RiderHomeMineFragment> {
        // Set before the activity is built, so anything that reads this property at start-up
        // points at the test server.
        System.setProperty("solladex.baseUrl", server.baseUrl)
        // Logs in through the real API client against the test server and stores the returned
        // user, so the home screen starts signed in.
        LoginStore.currentUser = ApiClient(server.baseUrl).api(LoginApi::class.java)
            .login(params("telephone" to "13900000001", "password" to "rider123", "type" to "1")).reply().data
        val home = Robolectric.buildActivity(RiderHomeActivity::class.java).setup().get()
        home.findViewById<RadioButton>(R.id.tab_rider_mine)!!.performClick()
        val name = home.findViewById<TextView>(R.id.tv_name)!!
        // waitFor reports whether its condition came true. The name being filled in shows the Mine
        // tab has loaded its data.
        assertTrue(waitFor { name.text.isNotEmpty() })
        // single fails if more than one fragment is visible, so a tab switch that left another
        // page showing is caught.
        val mine = home.supportFragmentManager.fragments.single { it.isVisible } as RiderHomeMineFragment
        // No photo yet: the upload button offers the photo sources.
        chooseTakePhotoIn(home)
        return home to mine
    }

    /** With the camera allowed and a back camera, "拍照" opens the capture dialog. */
    private fun openCaptureDialog(): Triple<RiderHomeActivity, RiderHomeMineFragment, CaptureDialog> {
        // Granting the camera and storage permissions up front means no permission request comes
        // between the menu choice and the capture dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Registers camera 0 as back-facing, the camera the capture session is expected to open.
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK })
        val (home, mine) = chooseTakePhoto()
        assertTrue(waitFor { ShadowDialog.getLatestDialog() is CaptureDialog })
        return Triple(home, mine, ShadowDialog.getLatestDialog() as CaptureDialog)
    }

    /** The device gives the preview its surface, and the session opens the back camera and previews. */
    private fun previewingCamera(dialog: CaptureDialog): Camera {
        val texture = dialog.captureView.find(TextureView::class.java)!!
        // Robolectric never creates the surface, so the test calls the listener itself with a
        // 640×480 size to start the session.
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(false), 640, 480)
        // The session's private camera field is read by reflection, because the test needs the
        // Camera object to feed frames through its shadow.
        val field = PreviewSession::class.java.getDeclaredField("camera").apply { isAccessible = true }
        var camera: Camera? = null
        // Polls until the session exists, holds a camera, and the shadow reports the preview
        // running. The camera is assigned inside the lambda so it is still available after the
        // loop.
        assertTrue(waitFor {
            camera = dialog.captureView.cameraController.session?.let { field.get(it) as Camera? }
            camera?.let { shadowOf(it).isPreviewing } == true
        })
        return camera!!
    }

    /** Chooses "拍照" in the photo menu of the certificate upload button. */
    private fun chooseTakePhotoIn(home: RiderHomeActivity) {
        home.findViewById<Button>(R.id.button_certificate_upload)!!.performClick()
        val list = (ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup).find(RecyclerView::class.java)!!
        // A RecyclerView only adds child views during layout, so the list is measured and laid out
        // at 480×800 before its rows are read. The row reading 拍照 is then clicked, and single
        // fails if it is missing or repeated.
        list.measure(0, 0)
        list.layout(0, 0, 480, 800)
        (0 until list.childCount).map { list.getChildAt(it) as TextView }.single { it.text == "拍照" }.performClick()
    }

    @Test
    fun riderTakesACertificatePhotoWithTheCaptureDialogAndTheScreenGetsItsFile() {
        val (_, mine, dialog) = openCaptureDialog()

        val camera = previewingCamera(dialog)

        // Pressing capture comes first, so the frame fed through the shadow below is the one taken
        // as the photo.
        dialog.captureView.findViewById<View>(com.calsano.camera.R.id.button_capture)!!.performClick()
        val size = camera.parameters.previewSize
        // An all-zero frame the size of YUV 4:2:0 data: width×height luma bytes plus half as many
        // again for chroma. For a 640×480 preview that is 460800 bytes.
        shadowOf(camera).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2))
        // The photo is shown for checking; confirming hands its file to the screen.
        var confirm: View? = null
        assertTrue(waitFor {
            confirm = dialog.captureView.findViewById(com.calsano.camera.R.id.view_result_confirm)
            confirm?.isShown == true
        })
        confirm!!.performClick()
        // certificatePath is set only after confirming. A non-empty file shows the shadow JPEG
        // encoder really wrote data.
        assertTrue(waitFor { mine.certificatePath != null })
        assertTrue(File(mine.certificatePath!!).length() > 0)
        assertTrue(!dialog.isShowing)
        // The upload button must be enabled again afterwards, so another photo can be taken.
        assertTrue(mine.binding.buttonCertificateUpload.isEnabled)
    }

    @Test
    fun closingTheCameraLetsTheRiderTakeAPhotoAgainWithAFreshCaptureDialog() {
        val (home, _, first) = openCaptureDialog()
        // The camera stays open longer than the ten minutes that the screen is kept on for.
        assertTrue(waitFor { ShadowPowerManager.getLatestWakeLock()?.isHeld == true })
        // Moving the main looper eleven minutes ahead runs anything posted for the ten-minute
        // screen-on period, so the close below happens after it.
        ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES)
        first.captureView.findViewById<View>(com.calsano.camera.R.id.view_close)!!.performClick()
        assertTrue(!first.isShowing)

        // Choosing "拍照" again opens a new dialog whose preview starts.
        chooseTakePhotoIn(home)
        // The identity check rules out finding the old, dismissed dialog again; the new dialog
        // must be a different instance.
        assertTrue(waitFor { ShadowDialog.getLatestDialog().let { it is CaptureDialog && it !== first } })
        val dialog = ShadowDialog.getLatestDialog() as CaptureDialog
        assertTrue(dialog.isShowing)
        previewingCamera(dialog)
    }

    @Test
    fun aRefusedCameraPermissionOpensNoCaptureAndFreesThePicker() {
        // Location was allowed before, so the camera's is the only request on screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
        // Camera permission is not granted in this test, so choosing 拍照 leads to a permission
        // request instead of the capture dialog.
        val (home, mine) = chooseTakePhoto()
        // Robolectric records the request instead of showing it. The test answers it by calling
        // onRequestPermissionsResult with every permission denied.
        val request = shadowOf(home).lastRequestedPermission
        assertTrue(Manifest.permission.CAMERA in request.requestedPermissions)
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // Idling runs whatever the result handler posted before the checks below.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog() !is CaptureDialog)
        // The check looks only for the camera permission name in any message logged under the
        // fragment's tag.
        assertTrue(ShadowLog.getLogsForTag("RiderHomeMineFragment").any { "android.permission.CAMERA" in it.msg })
        // A null capture callback and no certificate path show that the refusal left nothing
        // pending on the picker.
        assertEquals(null, mine.photoSelector.captureCallback)
        assertEquals(null, mine.certificatePath)
    }
}
