/*
 * Settings dialog with two horizontal lists, one for the picture aspect ratio and one for the
 * resolution, using CaptureSettings to cache and save choices. The lazily built selectionState
 * gives the camera a resolution picker that matches the stored choice to what the camera offers.
 * It then posts list updates to the main thread. Ratio taps go through selectSize, which reports a
 * size cropped to the ratio through onSizeChanged. Resolution taps save the size and report it
 * through onResolutionChanged. A non-null pendingSize overrides the stored resolution in both
 * paths.
 */
package app.capture2

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.camera.Resolution
import app.camera4.CameraConfiguration
import app.camera6.Size
import app.capture.CaptureSettings
import app.misc.UiActionTask
import app.selector.defaultResolutionSelector
import camera.settings.CaptureRatioAdapter
import com.calsano.camera.R
import java.util.Collections
import kotlin.math.abs
import kotlin.math.roundToInt

internal class CaptureSettingsDialog(context: Context, private val settings: CaptureSettings,  private val onSizeChanged: Function1<Size, Unit>, private val onResolutionChanged: Function1<Size, Unit>
) : Dialog(context) {
    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Main-looper handler, so the picker's list updates run on the main thread whatever thread
     * calls it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 等待选择的尺寸
     */
    var pendingSize: Size? = null
    /**
     * 选择的图片比例
     */
    private var selectedRatio: Size? = null
    /**
     * 选择的图片尺寸
     */
    private var selectedResolution: Size? = null
    /**
     * Ratio choices: the ratios parsed in init are appended after what this starts with, and
     * selectSize falls back to its first entry.
     */
    private  val ratioOptions:MutableList<Size> = m_2.A0(Size.EMPTY)
    private val ratioList:RecyclerView
    private val resolutionList:RecyclerView
    val ratioAdapter: CaptureRatioAdapter
    val resolutionAdapter: CaptureRatioAdapter

    /**
     * Built on first read and kept afterwards. The picker takes the ratio and resolution from this
     * dialog's selection first, then from the settings cache, then from the "photo_ratio" and
     * "photo_resolution" preferences. Each earlier level is filled from the later one.
     */
    var selectionState: CameraConfiguration? = null
        get() {
            if (field == null) {
                field = CameraConfiguration(pictureResolution =  { allResolutions ->
                    val sizeList: List<Size> = allResolutions.map { Size(it.width, it.height) }.sortedDescending()
                    // Cached ratio from settings, else parsed from preferences
                    val ratio: Size = selectedRatio ?: (settings.cachedRatio
                        ?: CaptureSettings.SizeParser.parseSize(settings.preferences.getString("photo_ratio", null))
                            .also { settings.cachedRatio = it }).also { selectedRatio = it }
                    // Cached resolution from settings, else parsed from preferences
                    val resolution: Size = selectedResolution ?: (settings.cachedResolution
                        ?: CaptureSettings.SizeParser.parseSize(settings.preferences.getString("photo_resolution", null))
                            .also { settings.cachedResolution = it }).also { selectedResolution = it }
                    val targetSize: Size = pendingSize ?: resolution
                    val bestResolution: Resolution = if (!targetSize.isValid) {
                        // A target that isn't valid is left to the default selector.
                        defaultResolutionSelector.invoke(allResolutions)!!
                    } else {
                        // The camera size whose pixel count is nearest the target wins. For
                        // example, a 4000x3000 target (12,000,000) picks 4032x3024 (off by
                        // 192,768) over 3264x2448 (off by 4,009,728). An empty list makes the !!
                        // throw.
                        val target = targetSize.width * targetSize.height
                        allResolutions.minByOrNull { abs(it.width * it.height - target) }!!
                    }

                    val finalIndex: Int
                    if (pendingSize == null) {
                        // With no pending size, a best match that differs from the stored
                        // resolution becomes the selection, subject to the aspect-ratio check
                        // below, and is saved.
                        if (targetSize.width != bestResolution.width || targetSize.height != bestResolution.height) {
                            if (targetSize.aspectRatio != 0f || !bestResolution.aspectRatio.isNaN()) {
                                selectedResolution = Size(bestResolution.width, bestResolution.height).also {
                                    settings.savePhotoSize(it)
                                }
                            }
                        }
                        // indexOf compares by equality and gives -1 when the size is not in the
                        // camera list.
                        finalIndex = sizeList.indexOf(selectedResolution)
                    } else {
                        finalIndex  = sizeList.indexOf(resolution)
                    }

                    handler.post(TabSelectRunnable(finalIndex, 0,  this,  sizeList))
                    handler.post(TaskRunnable(0,  this, ratio))
                    bestResolution
                })
            }
            return field
        }
        private set
    init {
        setContentView(R.layout.mui_view_capture_settings_dialog)
        ratioList = findViewById(R.id.photo_ratio_list)
        resolutionList = findViewById(R.id.photo_resolution_list)

        ratioAdapter = CaptureRatioAdapter(" : ", { selectSize(it,true) })
        val ratioStrings = "1,1;3,4;9,16".split(";")
        for (str in ratioStrings) {
            val size = CaptureSettings.SizeParser.parseSize(str)
            if (size.isValid) {
                ratioOptions.add(size)
            }
        }
        ratioAdapter.setItems(ratioOptions)

        ratioList.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        ratioList.setAdapter(ratioAdapter)

        // Resolution taps store, save and report the size directly, skipping the ratio cropping in
        // selectSize.
        resolutionAdapter = CaptureRatioAdapter(" x ", {  size: Size ->
            selectedResolution = size
            settings.savePhotoSize(size)
            onResolutionChanged.invoke(size)
        })

        resolutionList.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        resolutionList.adapter = resolutionAdapter
        window?.let {
            val layoutParams = it.attributes
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            it.setAttributes(layoutParams)
        }
    }

    /**
     * notify is true for ratio-list taps: only then is a changed, known ratio cached and handed to
     * the settings executor, if one is set. With notify false, the adapter's highlight is moved
     * instead, and only an index inside the list is refreshed. A ratio not in ratioOptions falls
     * back to the first entry.
     */
    fun selectSize(size: Size, notify: Boolean) {
        val indexOf = ratioOptions.indexOf(size)
        val newSizeIndex = if (indexOf != -1) size else ratioOptions[0]
        selectedRatio = newSizeIndex
        if (notify && indexOf != -1 && settings.cachedRatio != newSizeIndex) {
            settings.cachedRatio = newSizeIndex
            settings.executor?.execute(UiActionTask(3, settings, newSizeIndex))
        }
        if (!notify) {
            val adapter = ratioAdapter
            val indexOf2 = Collections.unmodifiableList(adapter.items).indexOf(newSizeIndex)
            if (indexOf2 != adapter.selectedPosition) {
                adapter.selectedPosition = indexOf2
                if (indexOf2 >= 0 && indexOf2 < adapter.items.size) {
                    adapter.notifyItemChanged(indexOf2)
                }
            }
        }

        // A pending size is reported unchanged and uncropped; with no pending size, a missing
        // stored resolution ends the call.
        val capturedSize = if (pendingSize != null) {
            onSizeChanged.invoke(pendingSize!!)
            return
        } else {
            selectedResolution
        } ?: return

        val baseRatio = capturedSize.aspectRatio
        if (baseRatio <= 0.0f) return

        if (!newSizeIndex.isValid) {
            onSizeChanged.invoke(Size.EMPTY)
            return
        }

        // The stored resolution is cropped to the chosen ratio within its bounds: a wider ratio
        // keeps the width, otherwise the height is kept. For a 4000x3000 resolution whose
        // aspectRatio is above 1.0, a ratio of 1.0 keeps the height: 3000 × 1.0 gives 3000x3000.
        val finalResolution = if (newSizeIndex.aspectRatio > baseRatio) {
            Size(capturedSize.width, (capturedSize.width.toFloat() / newSizeIndex.aspectRatio).roundToInt())
        } else {
            Size((capturedSize.height.toFloat() * newSizeIndex.aspectRatio).roundToInt(), capturedSize.height)
        }
        onSizeChanged.invoke(finalResolution)
    }

    override fun show() {
        val isShowing = isShowing
        super.show()
        // Only the first show posts the list tasks, each through its own list's queue.
        if (!isShowing) {
            val capturedSize = ratioAdapter
             ratioList.post(UiActionTask(1,capturedSize ,ratioList))
            resolutionList.post(UiActionTask(1,resolutionAdapter, resolutionList))
        }
    }


}
