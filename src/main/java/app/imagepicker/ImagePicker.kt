/*
 * Lets a fragment get a local image path either from the system gallery or from an in-app camera
 * dialog, and reports the result or any error through callbacks run on the main thread. A request
 * first sets a capture or pick callback, then checkPermissionsAndPick asks for runtime permissions
 * through launchers registered at construction. The permission callbacks re-enter the flow, which
 * then either opens the capture dialog through launchCamera or starts the gallery picker. A picked
 * content Uri is copied into the app cache on a single-thread executor by saveUriToCache, and its
 * path is posted back through the main-thread handler. Each callback is cleared before it runs, so
 * one request yields at most one result, and close turns later calls into no-ops.
 */
package app.imagepicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import app.camera.CropMode
import app.camera6.CameraFacing
import app.camera6.Size
import app.capture2.CaptureDialog

import com.calsano.camera.R

import errors.FileException

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment
import norsatix.yoom.solladex.user.fragment.RiderMineFilePathHandler

import photo.CloseCameraListener
import photo.PhotoCallbacks

/**
 * Must be constructed while the fragment is attached, because requireActivity throws otherwise,
 * and before it is started, because AndroidX rejects registerForActivityResult after that point.
 */
class ImagePicker(
    fragment: Fragment
) : Closeable {

    private val mimeType: String = "image/*"
    /**
     * Reset to 0,0 by each startCapture.
     */
    val origin = Point()

    /**
     * Cleared by close and used as the closed flag: startCapture throws on null, while
     * checkPermissionsAndPick, setOnErrorListener, launchCamera and the copy task return early.
     */
    @JvmField var context: Context? = fragment.requireActivity()
    /**
     * A successful gallery result is copied only while this is non-null; it is cleared before it
     * is invoked and by notifyError.
     */
    @JvmField var pickCallback: ((String) -> Unit)? = null
    /**
     * Non-null marks the pending request as a camera capture, and checkPermissionsAndPick branches
     * on it.
     */
    var captureCallback: ((String) -> Unit)? = null
    var errorCallback: ((Exception) -> Unit)? = null

    var captureDialog: CaptureDialog? = null
    /**
     * Created lazily by checkPermissionsAndPick; every use goes through ?., so any work queued
     * before then or after close is skipped.
     */
    private var executor: ExecutorService? = null
    @JvmField var handler: Handler? = null

    /**
     * Each is unregistered and nulled after its first full grant, so later requests find it null
     * and go straight to the camera or picker without prompting.
     */
    private var storagePermissionLauncher: ActivityResultLauncher<Array<String>>?
    private var cameraPermissionLauncher: ActivityResultLauncher<Array<String>>?
    private val pickLauncher: ActivityResultLauncher<Intent>

    init {
        // Registrar para os casos que não tem permissão
        storagePermissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            StoragePermissionCallback()
        )
        cameraPermissionLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions(),
            CameraPermissionCallback()
        )
        pickLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            SelectResultCallback()
        )
    }

    companion object {
        @JvmStatic
        @Throws(IOException::class)
        fun saveUriToCache(ctx: Context, uri: Uri): String {
            // A null stream from openInputStream becomes a NullPointerException here; use closes
            // the stream on every path.
            return ctx.contentResolver.openInputStream(uri)!!.use { stream: InputStream ->
                var dir = ctx.externalCacheDir
                // The external cache is used when it exists or can be created; otherwise the
                // internal cache is used.
                dir = if (dir != null && (dir.isDirectory || dir.mkdirs())) {
                    dir
                } else {
                    ctx.cacheDir
                }
                dir = File(dir, Environment.DIRECTORY_PICTURES)
                if (!dir.isDirectory && !dir.mkdirs()) {
                    throw IllegalArgumentException("No cache directory.")
                }

                val cols = arrayOf<String>(MediaStore.MediaColumns.DISPLAY_NAME)
                // A null cursor, an empty cursor or a missing column all leave name null.
                var name = ctx.contentResolver.query(uri, cols, null, null, null)?.use { cursor: Cursor ->
                    if (cursor.moveToFirst()) {
                        val idx = cursor.getColumnIndex(cols[0])
                        if (idx != -1) {
                            return@use cursor.getString(idx)
                        }
                    }
                    null
                }

                // The fallback is a millisecond timestamp with no extension; an existing file with
                // the same name is overwritten.
                if (name.isNullOrEmpty()) {
                    name = System.currentTimeMillis().toString()
                }

                var n: Int
                // Only the last path segment of the display name is used, so the file stays in the cache directory
                val file = File(dir, File(name).name)
                // Copies in 1024-byte chunks until read returns -1; a 2500-byte stream takes three
                // writes of 1024, 1024 and 452 bytes.
                FileOutputStream(file).use { output ->
                    val bytes = ByteArray(1024)
                    n = stream.read(bytes)
                    while (n > 0) {
                        output.write(bytes, 0, n)
                        output.flush()
                        n = stream.read(bytes)
                    }
                }
                file.absolutePath
            }
        }
    }

    /**
     * Throws if the picker is closed or a request is still pending; a pending callback clears only
     * on delivery, error, close or dialog cancel or close.
     */
    fun startCapture(listener: RiderMineFilePathHandler) {
        this.context ?: throw RuntimeException("Closed!")
        if (pickCallback != null || captureCallback != null) {
            throw RuntimeException("It is selecting file!")
        }
        origin.set(0, 0)
        captureCallback = listener
        checkPermissionsAndPick()
    }

    fun launchCamera() {
        // A dismissed dialog has released its camera, so each capture builds a new one.
        if (captureDialog == null) {
            // A closed picker returns here without building a dialog.
            val ctx = context ?: return
            captureDialog = CaptureDialog(ctx, R.style.mui_capture_with_result_dialog)
            with (captureDialog!!) {
                // Configurar o listener para capturar o resultado
                captureView.setOnPhotoCaptureListener(object : PhotoCallbacks.Callback {

                    // captureDialog is nulled before the camera stops and the dialog is dismissed,
                    // so a later close or close-button event does not dismiss it twice.
                    override fun onPathLoaded(path: String, imageSize: Size) {
                        captureDialog?.let {
                            captureDialog = null
                            it.captureView.cameraController.stop()
                            it.dismiss()
                        }
                        val callback = captureCallback ?: return
                        captureCallback = null
                        callback.invoke(path)
                    }

                    // notifyError clears both callbacks but leaves the dialog open.
                    override fun onError(e: Exception) {
                        notifyError(e)
                    }

                    override fun onUriLoaded(uri: Uri, imageSize: Size) {

                    }

                    override fun onBitmapLoaded(bitmap: Bitmap) {

                    }
                })

                captureView.setShouldCheckResult(true)

                // Configurar o listener para fechar a captura
                captureView.setOnCloseCameraListener(object : CloseCameraListener {
                    // The close button drops the callback without any error, so the caller gets no
                    // result at all.
                    override fun onCloseCamera() {
                        captureCallback = null
                        captureDialog?.let {
                            captureDialog = null
                            it.captureView.cameraController.stop()
                            it.dismiss()
                        }
                    }
                })

                captureView.setScaleType(CropMode.CenterCrop)
                captureView.facing = CameraFacing.BACK
                captureView.setUseSettingButton(false)
                // Cancelling only drops the references; the camera controller is not stopped here.
                setOnCancelListener {
                    captureCallback = null
                    captureDialog = null
                }
            }
        }

        // Lançar Executor para tarefa UI com o diálogo da câmera
        // The photo directory is found off the main thread; the dialog is then shown with it as
        // the output path. Without the executor and handler of checkPermissionsAndPick nothing
        // appears.
        executor?.execute(PhotoDirTask(this, 0))
    }

    /**
     * The synchronized check-and-clear makes close idempotent, and because it shares a monitor
     * with checkPermissionsAndPick, a new executor cannot be created halfway through close.
     */
    override fun close() {
        synchronized(this) {
            context ?: return
            context = null
        }

        try {
            executor?.let {
                executor = null
                it.shutdown()
                // shutdownNow interrupts a copy that is already running.
                it.shutdownNow()
            }
        } catch (e: Exception) {
            // Silently handle
        }

        handler?.let {
            handler = null
            it.removeCallbacksAndMessages(null)
        }

        errorCallback = null
        pickCallback = null
        captureCallback = null

        storagePermissionLauncher?.let {
            storagePermissionLauncher = null
            it.unregister()
        }
        cameraPermissionLauncher?.let {
            cameraPermissionLauncher = null
            it.unregister()
        }

        // pickLauncher is never nulled, so it is unregistered on every first close.
        pickLauncher.unregister()

        captureDialog?.let {
            captureDialog = null
            // Unlike the capture paths, which only stop the controller, close releases the capture
            // view.
            it.captureView.release()
            it.dismiss()
        }
    }

    /**
     * Callbacks are cleared on the calling thread, which may be the executor, while the listener
     * runs later on the main thread; if handler is null the error is dropped.
     */
    fun notifyError(e: Exception) {
        pickCallback = null
        captureCallback = null
        handler?.post { errorCallback?.invoke(e) }
    }

    /**
     * Shares its monitor with the synchronized block in close.
     */
    @Synchronized
    fun checkPermissionsAndPick() {
        if (context == null) {
            return
        }
        val current = executor
        if (current == null || current.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }

        // The permission callbacks continue the selection once the user has answered
        var requested = false
        // A camera request also asks for storage permissions, and their result goes to
        // CameraPermissionCallback.
        if (captureCallback != null) {
            cameraPermissionLauncher?.let {
                it.launch(
                    arrayOf(
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                )
                requested = true
            }
        } else {
            storagePermissionLauncher?.let {
                it.launch(
                    arrayOf(
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                )
                requested = true
            }
        }
        // The flow resumes in the permission callback, which calls back here or goes to
        // launchCamera once the launcher has been nulled.
        if (requested) {
            return
        }

        if (captureCallback != null) {
            launchCamera()
            return
        }
        // Opens the gallery filtered to images; the result arrives in SelectResultCallback.
        val intent = Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mimeType)
        pickLauncher.launch(intent)
    }

    /**
     * On API 30 a denied write permission is ignored but a denied read is reported; from API 33
     * both denials are ignored.
     */
    private fun isDenialIgnored(key: String): Boolean {
        // The legacy storage permissions are never granted on newer versions and are not needed there.
        return (key == "android.permission.WRITE_EXTERNAL_STORAGE" &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ||
            (key == "android.permission.READ_EXTERNAL_STORAGE" &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    }

    /**
     * After close the listener is not stored.
     */
    fun setOnErrorListener(listener: RiderHomeMineFragment.PhotoSelectorErrorLogger) {
        if (context == null) {
            return
        }
        errorCallback = listener
    }

    inner class StoragePermissionCallback : ActivityResultCallback<Map<String, Boolean>> {
        override fun onActivityResult(result: Map<String, Boolean>) {
            // The first denial that is not ignored reports an error and stops; the launcher stays
            // registered, so the next request prompts again.
            for ((key, value) in result) {
                if (!value && !isDenialIgnored(key)) {
                    notifyError(FileException("Permission '$key' was defined."))
                    return
                }
            }

            storagePermissionLauncher?.let {
                storagePermissionLauncher = null
                it.unregister()
            }

            // Re-enters through the handler; with the launcher now null it goes on to the gallery
            // picker.
            handler?.post { checkPermissionsAndPick() }
        }
    }

    inner class CameraPermissionCallback : ActivityResultCallback<Map<String, Boolean>> {
        override fun onActivityResult(result: Map<String, Boolean>) {
            for ((key, value) in result) {
                if (!value && !isDenialIgnored(key)) {
                    notifyError(FileException("Permission '$key' was defined."))
                    return
                }
            }

            // The same grant handling as for storage, but it then opens the camera directly.
            cameraPermissionLauncher?.let {
                cameraPermissionLauncher = null
                it.unregister()
            }

            handler?.post { launchCamera() }
        }
    }

    inner class SelectResultCallback : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {
            // Any result other than OK, including backing out of the gallery, is reported as an
            // error.
            if (result.resultCode != Activity.RESULT_OK) {
                notifyError(FileException("Select file canceled."))
            } else if (pickCallback != null) {
                val data = result.data
                executor?.execute {
                    try {
                        val ctx = context ?: return@execute
                        // A result without an Intent or Uri throws here, and the catch below
                        // reports it.
                        val path = saveUriToCache(ctx, data!!.data!!)
                        handler?.post {
                            // Read when the post runs, so a path that arrives after close or an
                            // error is discarded.
                            val callback = pickCallback ?: return@post
                            pickCallback = null
                            callback.invoke(path)
                        }
                    } catch (e: Exception) {
                        notifyError(e)
                    }
                }
            }
        }
    }
}
