/*
 * Hosts a camera preview with capture, facing, settings and close buttons, and runs capture
 * through a CameraController whose results return via an inner forwarding listener. When
 * shouldCheckResult is true, each result is held as the single pendingResult and confirm/cancel
 * buttons replace the capture controls. Otherwise, results go straight to the caller's listener.
 * showResult(false) and dismissResult call each other, and hiding the result ends in
 * cameraController.start(). A pending result is closed when a newer one arrives, on release and on
 * detach, and confirm hands it over instead.
 */
package com.calsano.camera.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.camera.CropMode
import app.camera6.CameraFacing
import app.camera6.Size
import app.capture.CameraController
import app.capture.CaptureSettings
import app.capture2.CaptureSettingsDialog
import app.capture2.TaskRunnable
import camera.capture.ConfigureCallback
import camera.capture.PhotoSizeListener
import camera.capture.ResumeCallback
import com.calsano.camera.R
import util.ViewUtils
import java.io.Closeable
import photo.CloseCameraListener
import photo.PhotoCallbacks
import photo.PhotoSized

/**
 * 带结果确认的拍照控件
 */
class CaptureWithResultView : FrameLayout, PhotoCallbacks {
    /**
     * Holds the persisted facing and the executor that the facing setter uses.
     */
    private val cameraSettings: CaptureSettings
    private val closeButton: ImageView
    private val settingsButton: ImageView
    private val captureButton: ImageView
    private val facingButton: ImageView
    private val capturedCheckStub: ViewStub
    internal val cameraController: CameraController
    internal val photoController: CaptureSettingsDialog

    /**
     * Null until the result stub is inflated by the first showResult(true).
     */
    private var resultCancelButton: ImageView? = null

    private var resultConfirmButton: ImageView? = null

    /**
     * Read and written under synchronized(this) in showResult.
     */
    private var showingResult = false
    private var photoCaptureListener: PhotoCallbacks.Callback? = null
    private var closeCameraListener: CloseCameraListener? = null
    /**
     * At most one result waits here; replacing it always closes the previous one first.
     */
    private var pendingResult: PendingResult? = null
    private var useSettingButton = false
    private var shouldCheckResult = true

    constructor(context: Context) : this(context, DEFAULT_VALUE)
    constructor(context: Context, style: Int) : super(context, null, 0) {
        cameraSettings = CaptureSettings(context)
        val view = LayoutInflater.from(context).inflate(R.layout.mui_view_capture_result, this, false)
        addView(view)
        val cameraView: CameraView = view.findViewById(R.id.view_camera)
        closeButton = view.findViewById(R.id.view_close)
        settingsButton = view.findViewById(R.id.view_settings)
        val captureContainer: RelativeLayout = view.findViewById(R.id.view_capture_container)
        captureButton = view.findViewById(R.id.button_capture)
        facingButton = view.findViewById(R.id.button_facing)
        capturedCheckStub = view.findViewById(R.id.view_captured_check)
        // The boolean argument picks the branch: false on the close button fires the close
        // listener, and true on the facing button toggles facing. On capture it becomes
        // releaseOnClose.
        closeButton.setOnClickListener { onButtonClick(it, false) }
        settingsButton.setOnClickListener { onActionClick(it, true) }
        captureButton.setOnClickListener { onCaptureClick(it, true) }
        facingButton.setOnClickListener { onButtonClick(it, true) }
        cameraController = CameraController(cameraView.context, cameraView)
        cameraController.listener = ForwardingCaptureListener()
        // Uses the stored facing if set, otherwise the "facing" preference string, falling back to
        // BACK when it is empty or not a valid enum name.
        var currentFacing = cameraSettings.facing
        if (currentFacing == null) {
            currentFacing = CameraFacing.BACK
            val facingStr: String? = cameraSettings.preferences.getString("facing", null)
            if (facingStr != null && facingStr.isNotEmpty()) {
                try {
                    currentFacing = CameraFacing.valueOf(facingStr)
                } catch (e: Exception) {
                    "Get record facing: ${e.message}"
                }
            }
            cameraSettings.facing = currentFacing
        }
        cameraController.setFacing(currentFacing)
        photoController = CaptureSettingsDialog(
            context,
            cameraSettings,
            PhotoSizeListener(this),
            ResumeCallback(this)
        )
        showResult(false)
        // With a null listener this hides the close button, except in the layout editor.
        setOnCloseCameraListener(closeCameraListener)
        cameraController.updateConfiguration(ConfigureCallback(this))
    }

    /**
     * 相机已经打开
     */
    fun isCameraOpen(): Boolean = cameraController.started

    /**
     * 开始拍照逻辑
     */
    fun startCapture(releaseOnClose: Boolean) {
        // Only records the request in the controller's flags. The unlocked check skips the lock
        // when capture is impossible, and the locked recheck stops two callers from both
        // registering.
        val controller = cameraController
        // 仅在相机已打开且没有正在进行的拍照时，登记一次拍照请求
        if (controller.started && !controller.capturePending) {
            synchronized(controller) {
                if (controller.started && !controller.capturePending) {
                    controller.pendingRelease = releaseOnClose
                    controller.capturePending = true
                }
            }
        }
    }

    fun closePendingResult() {
        // The field is cleared before close(), so this path closes a given result at most once.
        val result = pendingResult ?: return
        pendingResult = null
        result.close()
    }

    /**
     * 一切都不再需要，销毁相关资源
     */
    fun release() {
        val controller = cameraController
        // The labelled block lets an already-released controller skip teardown while the result
        // and listeners below are still cleared.
        run releaseController@{
            val camera: PhotoSized
            // Taking cameraView and nulling it under the controller's lock means only one caller
            // goes on to tear down.
            synchronized(controller) {
                camera = controller.cameraView ?: return@releaseController
                controller.cameraView = null
            }
            controller.outputPath = null
            controller.stop()
            val session = controller.session
            controller.session = null
            session?.close()
            camera.release()
            val handler = controller.mainHandler
            controller.mainHandler = null
            handler?.removeCallbacksAndMessages(null)
            try {
                val executor = controller.executor
                controller.executor = null
                // shutdownNow after shutdown also interrupts tasks that are still running.
                executor?.shutdown()
                executor?.shutdownNow()
            } catch (e: Exception) {
                e.message
            }
            controller.capturePending = false
        }
        closePendingResult()
        photoCaptureListener = null
        closeCameraListener = null
    }

    /**
     * 展示拍摄结果
     *
     * @param show 是否展示
     */
    fun showResult(show: Boolean) {
        // The lock covers only the flag compare-and-set. Returning on an unchanged state also ends
        // the recursion with dismissResult.
        synchronized(this) {
            if (showingResult == show) {
                return
            }
            showingResult = show
        }
        // The settings button shows only when enabled by setUseSettingButton and no result is on
        // screen.
        ViewUtils.setVisible(settingsButton, useSettingButton && !show)
        ViewUtils.setVisible(captureButton, !show)
        ViewUtils.setVisible(facingButton, !show)
        // 使用Stub加载视图
        if (show && capturedCheckStub.parent != null) {
            // 如果需要展示，而且视图还没加载过，则加载视图
            val checkView = capturedCheckStub.inflate()
            val cancelButton = checkView.findViewById(R.id.view_result_cancel) as ImageView
            val confirmButton = checkView.findViewById(R.id.view_result_confirm) as ImageView
            resultCancelButton = cancelButton
            resultConfirmButton = confirmButton
            cancelButton.setOnClickListener { onActionClick(it, false) }
            confirmButton.setOnClickListener { onCaptureClick(it, false) }
        }
        val cancel = resultCancelButton
        val confirm = resultConfirmButton
        if (cancel != null) ViewUtils.setVisible(cancel, show)
        if (confirm != null) ViewUtils.setVisible(confirm, show)

        // 如果不需要展示，完全恢复状态
        if (!show) dismissResult()
    }

    /**
     * 正在展示结果时关闭结果展示，否则启动相机
     */
    fun dismissResult() {
        // Example: cancel while showing calls showResult(false), which clears the flag, swaps the
        // buttons and calls back here, and the second pass calls start(). The pending result is
        // not closed on this path.
        if (showingResult) {
            showResult(false)
            return
        }
        cameraController.start()
    }

    /**
     * 拍摄设备
     */
    var facing: CameraFacing
        get() = cameraController.facing
        set(value) {
            // Persists and schedules the settings task only on a real change, but always reapplies
            // the facing to the controller.
            if (cameraSettings.facing != value) {
                cameraSettings.facing = value
                cameraSettings.executor?.execute(TaskRunnable(3, cameraSettings, value))
            }
            cameraController.setFacing(value)
            // Flips the facing icon vertically for any facing other than BACK.
            facingButton.scaleY = if (value == CameraFacing.BACK) 1.0F else -1.0F
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Discards any unconfirmed result and closes the settings dialog when the view leaves the
        // window.
        closePendingResult()
        photoController.dismiss()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Gives a black default only when no background was set.
        if (background == null) setBackgroundColor(Color.BLACK)
    }

    /**
     * 设置拍摄后是否处理拍摄镜像
     */
    fun setAutoRotateResult(autoRotate: Boolean) {
        cameraController.mirrorImage = autoRotate
    }

    /**
     * 关闭监听
     */
    fun setOnCloseCameraListener(listener: CloseCameraListener?) {
        closeCameraListener = listener
        // The close button is visible only while a listener exists, or in the layout editor.
        ViewUtils.setVisible(closeButton, isInEditMode || listener != null)
    }

    /**
     * 拍摄结果回调监听，拍摄过程和拍摄结果都从该回调返回
     */
    fun setOnPhotoCaptureListener(listener: PhotoCallbacks.Callback?) {
        photoCaptureListener = listener
    }

    /**
     * 设置输出路径
     */
    fun setPathname(pathname: String?) {
        val controller = cameraController
        // After the reset, a non-empty path clears the URI so only one output target stays set. A
        // null or empty path leaves the URI as the reset left it.
        controller.resetOutput()
        controller.outputPath = pathname
        if (pathname != null && pathname.isNotEmpty()) {
            controller.outputUri = null
        }
    }

    /**
     * 照片尺寸
     */
    fun setPhotoSize(size: Size) {
        // Stores the size on the dialog and disables the ratio and resolution lists, refreshing
        // their rows from position 1, then passes it to the camera view if one is attached.
        photoController.pendingSize = size
        val ratioAdapter = photoController.ratioAdapter
        if (ratioAdapter.isEnabled) {
            ratioAdapter.isEnabled = false
            ratioAdapter.notifyItemRangeChanged(1, ratioAdapter.itemCount)
        }
        val sizeAdapter = photoController.resolutionAdapter
        if (sizeAdapter.isEnabled) {
            sizeAdapter.isEnabled = false
            sizeAdapter.notifyItemRangeChanged(1, sizeAdapter.itemCount)
        }
        cameraController.cameraView?.setPhotoSize(size)
    }

    /**
     * 拉伸类型
     */
    fun setScaleType(scaleType: CropMode) {
        val controller = cameraController
        if (controller.scaleType != scaleType) {
            controller.scaleType = scaleType
            // The new type is always stored, but it is applied only when the main handler still
            // exists. After release, the post is skipped.
            controller.mainHandler?.post { controller.applyScaleType() }
        }
    }

    /**
     * 为true时，表示拍摄完成后需要显示结果，点击确定按钮返回，点击取消按钮重新拍摄
     * 为false时，表示拍摄完成后直接返回结果，不再显示结果
     */
    fun setShouldCheckResult(shouldCheckResult: Boolean) {
        this.shouldCheckResult = shouldCheckResult
    }

    /**
     * 输出文件
     */
    fun setUri(uri: Uri?) {
        val controller = cameraController
        // A non-null URI clears the path so that the two output targets never both stay set.
        controller.resetOutput()
        controller.outputUri = uri
        if (uri != null) {
            controller.outputPath = null
        }
    }

    /**
     * 是否显示设置按钮
     */
    fun setUseSettingButton(use: Boolean) {
        if (useSettingButton == use) {
            return
        }
        useSettingButton = use
        // Visibility also depends on showingResult, matching the rule in showResult.
        ViewUtils.setVisible(settingsButton, use && !showingResult)
    }

    /**
     * 完成操作
     */
    private fun onCaptureClick(view: View?, releaseCamera: Boolean) {
        // Each private click handler throws AssertionError for a view it does not handle.
        when (view) {
            captureButton -> {
                // The capture button passes true as releaseOnClose.
                startCapture(releaseCamera)
            }
            resultConfirmButton -> {
                // When results are not checked, confirm does nothing. Otherwise run() hands the
                // result to the listener, which then owns it, and the preview resumes.
                if (shouldCheckResult) {
                    val result = pendingResult
                    if (result != null) {
                        result.run()
                        pendingResult = null
                        showResult(false)
                    }
                }
            }
            else -> throw AssertionError()
        }
    }

    private fun onActionClick(view: View?, resumeCamera: Boolean) {
        when (view) {
            resultCancelButton -> {
                dismissResult()
            }
            settingsButton -> {
                // Guards against showing the dialog twice.
                if (!photoController.isShowing) {
                    photoController.show()
                }
            }
            else -> throw AssertionError()
        }
    }

    private fun onButtonClick(view: View?, viewResult: Boolean) {
        if (!viewResult) {
            // The close button is the only caller that passes false.
            closeCameraListener?.onCloseCamera()
        } else {
            when (view) {
                facingButton -> {
                    // Toggles between the two facings through the setter, which also persists and
                    // flips the icon.
                    val nextFacing = if (facing == CameraFacing.BACK) {
                        CameraFacing.FRONT
                    } else {
                        CameraFacing.BACK
                    }
                    facing = nextFacing
                }
                else -> throw AssertionError()
            }
        }
    }


    /**
     * In direct mode, each load callback forwards at once. Otherwise it closes any older result,
     * wraps the new one and shows the confirm/cancel controls.
     */
    private inner class ForwardingCaptureListener : PhotoCallbacks.Callback {
        override fun onUriLoaded(uri: Uri, photoSize: Size) {
            if (!shouldCheckResult) {
                photoCaptureListener?.onUriLoaded(uri, photoSize)
                return
            }
            closePendingResult()
            pendingResult = UriResult(uri, photoSize)
            showResult(true)
        }

        override fun onPathLoaded(uri: String, photoSize: Size) {
            if (!shouldCheckResult) {
                photoCaptureListener?.onPathLoaded(uri, photoSize)
                return
            }
            closePendingResult()
            pendingResult = FileResult(uri, photoSize)
            showResult(true)
        }

        override fun onBitmapLoaded(bitmap: Bitmap) {
            if (!shouldCheckResult) {
                photoCaptureListener?.onBitmapLoaded(bitmap)
                return
            }
            closePendingResult()
            pendingResult = BitmapResult(bitmap)
            showResult(true)
        }

        override fun onError(e: Exception) {
            // Errors always go straight to the caller, whatever shouldCheckResult is.
            photoCaptureListener?.onError(e)
        }
    }

    /**
     * run() delivers the held result to the caller's listener, and close() discards it so a later
     * run() delivers nothing.
     */
    private interface PendingResult : Runnable, Closeable

    private inner class UriResult constructor(
        private var uri: Uri?,
        private var photoSize: Size?
    ) : PendingResult {
        /**
         * Nulling the URI makes a later run() return without calling the listener.
         */
        override fun close() {
            uri = null
        }

        override fun run() {
            val uri = this.uri ?: return
            val size = this.photoSize ?: return
            photoCaptureListener?.onUriLoaded(uri, size)
        }
    }

    private inner class FileResult constructor(
        private var path: String?,
        private var photoSize: Size?
    ) : PendingResult {
        /**
         * Nulling the path makes a later run() return without calling the listener.
         */
        override fun close() {
            path = null
        }

        override fun run() {
            val path = this.path ?: return
            val size = this.photoSize ?: return
            photoCaptureListener?.onPathLoaded(path, size)
        }
    }

    private inner class BitmapResult constructor(
        private var bitmap: Bitmap?
    ) : PendingResult {
        /**
         * On confirm, pendingResult is cleared right after run(), so a delivered bitmap is not
         * recycled by closePendingResult.
         */
        override fun run() {
            val bitmap = this.bitmap ?: return
            photoCaptureListener?.onBitmapLoaded(bitmap)
        }

        override fun close() {
            // Recycles only a bitmap still held here, and nulls it first so a second close does
            // nothing.
            val bitmap = this.bitmap ?: return
            this.bitmap = null
            bitmap.recycle()
        }
    }

    private companion object {
        /**
         * Passed as the style argument by the one-argument constructor.
         */
        const val DEFAULT_VALUE = 0
    }
}
