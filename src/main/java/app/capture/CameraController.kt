/*
 * Drives a camera preview session and turns one requested capture into a saved or delivered photo.
 * Calls such as start, stop, setFacing and updateConfiguration run on the caller's thread and
 * queue work on the session's task queue. The session runs the wrapped frame processor from
 * capturingConfiguration on each preview frame. When capturePending is set, one frame is claimed
 * under this object's monitor and handed to the single-thread executor for encoding; each save or
 * decode path then posts its result to the main-thread handler. In this class, started,
 * capturePending and orientationSensor are changed only while holding this object's monitor, and
 * setFacing, setListener and start throw through requireContext once context is null.
 */
package app.capture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.m_2
import app.camera.CropMode
import app.camera.characteristics.LensPosition
import app.camera.preview.Frame
import app.camera.processor.LensFilter
import app.camera.processor.ProcessorChain
import app.camera.session.ApplyConfigTask
import app.camera.session.ConfigureTask
import app.camera.session.PreviewSession
import app.camera.session.ResumeTask
import app.camera.session.StopTask
import app.camera.session.TaskQueue
import app.camera4.CameraConfiguration
import app.camera6.CameraFacing
import app.capture2.TaskRunnable
import app.image.ImageProcessor
import app.log.CloseableUtils
import app.misc.UiActionTask
import app.output.OutputSink
import com.calsano.camera.widget.CameraView
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max
import photo.PhotoCallbacks
import photo.PhotoSized

internal class CameraController(context: Context, cameraView: CameraView)
    : PhotoCallbacks {
    /**
     * Passed to the session when it is built and later by applyScaleType; assigning the field
     * alone does not reach a running preview.
     */
    @JvmField var scaleType = CropMode.CenterCrop
    /**
     * Decides which lens buildProcessorChain puts first; change it through setFacing so that a
     * running session is reconfigured.
     */
    @JvmField var facing = CameraFacing.BACK
    /**
     * Results of saving and bitmap decoding are posted here so they reach the main thread; a null
     * handler drops them.
     */
    @JvmField var mainHandler: Handler? = Handler(Looper.getMainLooper())
    /**
     * One worker thread, so claimed frames are encoded and written one at a time, in the order
     * they were claimed.
     */
    @JvmField var executor: ExecutorService? = Executors.newSingleThreadExecutor()

    @JvmField var mirrorImage = true
    var started = false
    /**
     * Cleared by the frame callback when it claims a frame and by resetOutput, both under this
     * object's monitor, so one request yields at most one captured frame.
     */
    var capturePending = false
    /**
     * Destination read by saveToUri; while it is null that method returns false.
     */
    var outputUri: Uri? = null
    /**
     * File path or directory read by saveToFile; null or empty makes it return false.
     */
    var outputPath: String? = null
    @JvmField var listener: PhotoCallbacks.Callback? = null

    var wakeLock: ScreenWakeLock? = null
    @JvmField var pendingRelease = false
    var context: Context? = context
    var cameraView: PhotoSized? = cameraView
    var cameraConfiguration = CameraConfiguration()
    /**
     * Built by the first start and reused across later stop and start calls; changes reach it only
     * through its task queue.
     */
    var session: PreviewSession? = null
    /**
     * Exists only between start and stop; stop closes it and the next start creates a new one.
     */
    @JvmField var orientationSensor: OrientationSensor? = null

    /**
     * The transform always replaces the stored configuration, but an ApplyConfigTask is queued
     * only while started with a session. The running wrapper reads
     * cameraConfiguration.frameProcessor on every frame, so a new frame processor is used from the
     * next frame even without that task.
     */
    fun updateConfiguration(transform: CameraConfiguration.() -> CameraConfiguration) {
        cameraConfiguration = cameraConfiguration.transform()
        if (started) {
            session?.let { currentSession ->
                val config = capturingConfiguration()
                currentSession.taskQueue.submit(TaskQueue.Task(ApplyConfigTask(currentSession, config), true))
            }
        }
    }

    /**
     * The configuration as the session runs it: a pending capture takes the next preview frame,
     * and every frame then goes on to the configuration's own processor.
     */
    private fun capturingConfiguration(): CameraConfiguration =
        cameraConfiguration.copy(frameProcessor = { frame ->
            if (capturePending) {
                // The unlocked read above keeps ordinary frames off the monitor. This second read
                // under the lock ensures that when two frames race, only one sees true and clears
                // it.
                synchronized(this@CameraController) {
                    if (capturePending) {
                        capturePending = false
                        // Saving runs on the single-thread executor so the frame callback is not
                        // blocked by JPEG work: to the Uri, else the path, else as a bitmap.
                        executor?.execute(UiActionTask(2, this@CameraController, frame))
                    }
                }
            }
            cameraConfiguration.frameProcessor?.invoke(frame)
        })

    /**
     * Puts the facing lens first, then the opposite lens, then External; any facing other than
     * BACK gets the Front-first order.
     */
    fun buildProcessorChain(): ProcessorChain {
        return if (facing == CameraFacing.BACK) {
            ProcessorChain(arrayOf(
                    LensFilter(LensPosition.Back),
                    LensFilter(LensPosition.Front),
                    LensFilter(LensPosition.External)))
        } else {
            ProcessorChain(arrayOf(
                    LensFilter(LensPosition.Front),
                    LensFilter(LensPosition.Back),
                    LensFilter(LensPosition.External)))
        }
    }

    /**
     * Decodes the frame into a Bitmap scaled toward the view's photo size and turned to match
     * displayRotation, then posts it to the main handler. The JPEG is decoded twice: first for
     * bounds only, to choose inSampleSize, and then for real.
     */
    fun processBitmap(frame: Frame, displayRotation: Int) {
        var targetWidth = 0
        var targetHeight = 0
        var aspectX = 0
        var aspectY = 0
        var jpegQuality = 100

        cameraView?.getPhotoSize()?.let { size ->
            if (size.aspectRatio > 0f) {
                // The ratio becomes an integer pair by dropping the decimal point: 1.5 gives "15",
                // so aspectX is 15 and aspectY is 15 / 1.5 = 10. A ratio of zero or less leaves
                // both at 0.
                aspectX = size.aspectRatio.toString().replace(".", "").toInt()
                aspectY = (aspectX / size.aspectRatio).toInt()
            }

            jpegQuality = size.quality
            targetWidth = size.width
            targetHeight = size.height
        }

        val jpegBytes = ImageProcessor.encodeJpeg(frame, aspectX, aspectY, jpegQuality)
        val bitmapOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size, bitmapOptions)

        var sourceWidth = bitmapOptions.outWidth
        var sourceHeight = bitmapOptions.outHeight

        // Bounds are measured with the frame rotation undone, so they compare with the target in
        // the same orientation. A 4000x3000 frame at rotation 90 counts as 3000x4000.
        if (frame.rotation != 0f) {
            val originalRect = RectF(0f, 0f, sourceWidth.toFloat(), sourceHeight.toFloat())
            val mappedRect = RectF()
            val rotationMatrix = Matrix()

            rotationMatrix.setRotate(-frame.rotation, 0f, 0f)
            rotationMatrix.mapRect(mappedRect, originalRect)

            sourceWidth = CloseableUtils.roundPixels(mappedRect.width())
            sourceHeight = CloseableUtils.roundPixels(mappedRect.height())
        }

        // Integer division truncates. With a 4000x3000 source, a 1000x1000 target gives max(4, 3)
        // = 4 and a 1500-wide target gives 2. A target larger than the source gives 0, which
        // max(1, ...) below turns into 1.
        val scaleFactor = when {
            targetWidth > 0 && targetHeight > 0 ->
                max(sourceWidth / targetWidth, sourceHeight / targetHeight)
            targetWidth > 0 ->
                sourceWidth / targetWidth
            targetHeight > 0 ->
                sourceHeight / targetHeight
            else -> 1
        }

        bitmapOptions.inJustDecodeBounds = false
        bitmapOptions.inSampleSize = max(1, scaleFactor)
        var decodedBitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.size, bitmapOptions)

        val originalMatrix = displayRotation.toFloat()
        // Brings the difference into the range 0 up to but not including 360, even when it is
        // negative: rotation 0 with display 90 gives (-90 % 360 + 360) % 360 = 270.
        val degreesToRotate = ((frame.rotation - originalMatrix) % 360f + 360f) % 360f

        if (degreesToRotate != 0f) {
            decodedBitmap = try {
                val originalRect = RectF(0f, 0f, decodedBitmap.width.toFloat(),
                        decodedBitmap.height.toFloat())
                val mappedRect = RectF()
                val rotationMatrix = Matrix()

                rotationMatrix.setRotate(-degreesToRotate)
                rotationMatrix.mapRect(mappedRect, originalRect)

                val destWidth = CloseableUtils.roundPixels(mappedRect.width())
                val destHeight = CloseableUtils.roundPixels(mappedRect.height())

                rotationMatrix.reset()
                rotationMatrix.setRotate(-degreesToRotate)
                // Rotating about the origin moves the image into negative coordinates, so the
                // bounding box's top-left is shifted back to 0,0. A 300x400 bitmap turned by -90
                // degrees maps to left 0, top -300, so it is drawn on a 400x300 canvas moved 300
                // pixels down.
                rotationMatrix.postTranslate(-mappedRect.left, -mappedRect.top)

                Bitmap.createBitmap(destWidth, destHeight,
                        decodedBitmap.config).apply {
                    Canvas(this).drawBitmap(decodedBitmap, rotationMatrix, null)
                }
            } finally {
                // The finally block runs before the new bitmap is assigned, so it recycles the
                // source after it has been drawn. If drawing throws, the source is still recycled
                // and the exception propagates.
                decodedBitmap.recycle()
            }
        }

        mainHandler?.post(TaskRunnable(2, this, decodedBitmap))
    }

    /**
     * Writes the JPEG to outputPath, or to a timestamped file in the app's external Pictures
     * folder when that path cannot be written. It then applies EXIF orientation and posts a
     * FileListTask. Returns false when the context, path, parent folder or photo size is missing;
     * write errors are thrown rather than turned into false.
     */
    fun saveToFile(frame: Frame, displayRotation: Int): Boolean {
        val currentContext = context ?: return false

        val externalUri = outputPath
        if (externalUri == null || externalUri.isEmpty()) return false

        var outputFile = File(externalUri)

        // An existing target must itself be writable, and a new one needs a writable parent.
        // Failing either check switches to IMG_<millis>.jpg under getExternalFilesDir; if that
        // folder is null, the method returns false.
        if (if (outputFile.exists()) !outputFile.canWrite() else outputFile.parentFile?.canWrite() != true) {
            val fallbackDir = currentContext.getExternalFilesDir(
                    Environment.DIRECTORY_PICTURES) ?: return false
            outputFile = m_2.J(File(fallbackDir,
                    String.format("IMG_%s.jpg", System.currentTimeMillis().toString())))
        }

        // A directory target gets a timestamped file name inside it.
        if (outputFile.isDirectory) {
            outputFile = File(outputFile,
                    String.format("IMG_%s.jpg", System.currentTimeMillis().toString()))
        }

        outputFile = m_2.J(outputFile)
        val parentDir = outputFile.parentFile
        // A missing parent folder is created. The save is abandoned when there is no parent or
        // when mkdirs fails, which includes a plain file sitting at that path.
        if (parentDir == null || !parentDir.isDirectory) {
            if (parentDir == null || !parentDir.mkdirs()) return false
        }

        val photoSize = cameraView?.getPhotoSize() ?: return false
        var aspectX = 0
        var aspectY = 0

        if (photoSize.aspectRatio > 0f) {
            aspectX = photoSize.aspectRatio.toString().replace(".", "").toInt()
            aspectY = (aspectX / photoSize.aspectRatio).toInt()
        }

        val jpegBytes = ImageProcessor.encodeJpeg(frame, aspectX, aspectY, photoSize.quality)

        FileOutputStream(outputFile).use { writer ->
            writer.write(jpegBytes, 0, jpegBytes.size)
        }

        val absolutePath = outputFile.absolutePath
        // Runs only after the stream above is closed, so it works on the complete JPEG.
        ImageProcessor.applyExifOrientation(OutputSink(absolutePath), frame.rotation, displayRotation)

        mainHandler?.post(FileListTask(this, absolutePath, photoSize, 0))
        return true
    }

    /**
     * Encodes the same way as saveToFile but writes to outputUri through the content resolver. If
     * the resolver cannot open a stream, this throws IllegalArgumentException instead of returning
     * false.
     */
    fun saveToUri(frame: Frame, displayRotation: Int): Boolean {
        val currentContext = context ?: return false

        val contentUri = outputUri ?: return false
        val photoSize = cameraView?.getPhotoSize() ?: return false

        var aspectX = 0
        var aspectY = 0

        if (photoSize.aspectRatio > 0f) {
            aspectX = photoSize.aspectRatio.toString().replace(".", "").toInt()
            aspectY = (aspectX / photoSize.aspectRatio).toInt()
        }

        val jpegBytes = ImageProcessor.encodeJpeg(frame, aspectX, aspectY, photoSize.quality)
        val outputStream = currentContext.contentResolver.openOutputStream(contentUri, "rw")
                ?: throw IllegalArgumentException("Cannot write photo to this uri: $contentUri")

        outputStream.use { writer ->
            writer.write(jpegBytes, 0, jpegBytes.size)
        }

        // A second, descriptor-based open follows the closed stream for the EXIF step. When the
        // resolver returns null, the photo is kept without that step and the method still reports
        // success.
        currentContext.contentResolver.openFileDescriptor(contentUri, "rw")?.use { descriptor ->
            ImageProcessor.applyExifOrientation(OutputSink(descriptor.fileDescriptor),
                    frame.rotation, displayRotation)
        }

        mainHandler?.post(QrShareTask(this, contentUri, photoSize, 0))
        return true
    }

    /**
     * Records facing first so buildProcessorChain sees the new value. When running, it queues a
     * ConfigureTask with the rebuilt chain and the capturing configuration; while stopped, only
     * the field changes.
     */
    fun setFacing(facing: CameraFacing) {
        requireContext()
        this.facing = facing
        if (started) {
            session?.let { currentSession ->
                val currentChain = buildProcessorChain()
                val configuration = capturingConfiguration()
                currentSession.lifecycleGuard.check()
                currentSession.taskQueue.submit(TaskQueue.Task(
                        ConfigureTask(currentSession, currentChain, configuration), true))
            }
        }
    }

    /** Applies [scaleType] to the preview view and the running session. */
    fun applyScaleType() {
        session?.scaleType = scaleType
        cameraView?.setScaleType(scaleType)
        (cameraView as? View)?.requestLayout()
    }

    /** Drops a capture registered for the previous output target. */
    fun resetOutput() {
        // Uses the same monitor as the frame callback, so a frame already past its locked check
        // keeps the capture and later frames find none.
        synchronized(this) {
            capturePending = false
        }
    }

    fun setListener(listener: PhotoCallbacks.Callback?) {
        requireContext()
        this.listener = listener
    }

    /**
     * The flag is tested and set under the monitor, so overlapping starts do the work only once.
     * The method then builds the session on first use, queues a ResumeTask, and creates the
     * orientation sensor and wake lock if they are absent.
     */
    fun start() {
        val appContext = requireContext()
        synchronized(this) {
            if (started) return
            started = true
        }

        if (session == null) {
            session = PreviewSession(
                context = context ?: return,
                cameraView = cameraView ?: return,
                processorChain = buildProcessorChain(),
                scaleType = scaleType,
                configuration = capturingConfiguration()
            )
        }

        session?.let { currentSession ->
            currentSession.lifecycleGuard.check()
            currentSession.taskQueue.submit(TaskQueue.Task(ResumeTask(currentSession), false))
        }

        synchronized(this) {
            if (orientationSensor == null) {
                orientationSensor = OrientationSensor(appContext)
            }
        }

        if (wakeLock == null) {
            wakeLock = ScreenWakeLock(appContext)
        }

        // Called on every start, so each start acquires the lock again with a fresh timeout.
        wakeLock?.setKeepScreenOn(true)
    }

    /**
     * Mirrors start. It clears started under the monitor, drops queued session work, queues a
     * StopTask, closes the orientation sensor and releases the wake lock, which stays allocated
     * for the next start.
     */
    fun stop() {
        synchronized(this) {
            if (!started) return
            started = false
        }

        session?.let { currentSession ->
            currentSession.lifecycleGuard.check()
            // Cancel queued work that has not run yet
            currentSession.taskQueue.cancelAll()
            // cancelAll comes first so the StopTask is not itself cancelled and is the last task
            // queued.
            currentSession.taskQueue.submit(TaskQueue.Task(StopTask(currentSession), false))
        }

        synchronized(this) {
            // Taken under the same lock that start uses to create the sensor. A start racing with
            // this either sees the old sensor before it is cleared or builds a fresh one.
            orientationSensor?.let { sensor ->
                orientationSensor = null
                sensor.close()
            }
        }

        wakeLock?.setKeepScreenOn(false)
    }

    /**
     * Context is the only marker checked, so once it is null every caller of this method throws
     * IllegalArgumentException.
     */
    fun requireContext(): Context {
        val appContext = context
        if (appContext == null) {
            throw IllegalArgumentException("This camera model have to be released already by ${PhotoCallbacks::class.java.canonicalName}.release()")
        }
        return appContext
    }

}
