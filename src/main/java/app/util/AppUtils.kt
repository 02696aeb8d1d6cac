/*
 * Gathers helpers on a singleton object: collection-to-array and collection-to-set conversion,
 * RxLifecycle binding, Glide loading into ImageViews, nested view hit testing, duration text, and
 * lightness-to-color math backed by constant matrices and a white point. parseCameraParameters is
 * the one chained path. It reads Camera parameters once, runs each mode list through
 * mapNotNullToSet with a parser, runs size lists through toCameraSet, and packs the results into
 * CameraCapabilities. The object also acts as a Glide ResourceTranscoder that hands resources back
 * unchanged. Its state lives only in the vals, and none of the shown methods writes to them.
 */
package app.util

import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.appcompat.app.o_2
import camera.CameraParameters
import app.camera.Resolution
import app.camera.parser.FlashModeParser
import app.camera.parser.FocusModeParser
import capability.CameraCapabilities
import color.ColorConverter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.lorvitra.solladex.common.res.R
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.OutsideLifecycleException
import com.trello.rxlifecycle2.RxLifecycle
import converter.ColorEffectConverter
import converter.WhiteBalanceConverter
import io.reactivex.Observable
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import lock.SharedLock
import selector.FilteringSelector
import java.util.Arrays

object AppUtils : ResourceTranscoder<Any, Any>, t5.b_2<Fragment> {
    val ON_CLOSE_HANDLER_MARKER = o_2(8, "ON_CLOSE_HANDLER_INVOKED")
    val CHANNEL_COUNTS = intArrayOf(1, 2, 2, 2, 2, 3, 3, 4, 4, 5, 6, 6, 6, 7, 8, 8)
    val SAMPLE_RATE_TABLE = intArrayOf(
        -1, 8000, 16000, 32000, -1, -1, 11025, 22050, 44100, -1, -1, 12000, 24000, 48000, -1, -1
    )
    val FRAME_SIZES = intArrayOf(
        64, 112, 128, 192, 224, 256, 384, 448, 512, 640,
        768, 896, 1024, 1152, 1280, 1536, 1920, 2048, 2304, 2560,
        2688, 2816, 2823, 2944, 3072, 3840, 4096, 6144, 7680
    )
    /**
     * Zero-length array that the single-argument toArray returns for an empty collection, so every
     * such call gets this same instance.
     */
    val SALT = arrayOfNulls<Any>(0)
    val sharedLock = SharedLock()
    val NO_DECISION_MARKER = o_2(8, "NO_DECISION")
    val CONDITION_FALSE_MARKER = o_2(8, "CONDITION_FALSE")

    override fun l(target: Fragment) {}


    val CIELAB_MATRIX_M1 = arrayOf(
        floatArrayOf(0.401288f, 0.650173f, -0.051461f),
        floatArrayOf(-0.250268f, 1.204414f, 0.045854f),
        floatArrayOf(-0.002079f, 0.048952f, 0.953127f)
    )

    val CIELAB_MATRIX_M2 = arrayOf(
        floatArrayOf(1.8620678f, -1.0112547f, 0.14918678f),
        floatArrayOf(0.38752654f, 0.62144744f, -0.00897398f),
        floatArrayOf(-0.0158415f, -0.03412294f, 1.0499644f)
    )

    /**
     * Reference white used by labToArgb: X, Y and Z are each multiplied by their entry here.
     */
    val CIELAB_WHITE_POINT = floatArrayOf(95.047f, 100.0f, 108.883f)

    val CIELCH_MATRIX_M1 = arrayOf(
        floatArrayOf(0.41233894f, 0.35762063f, 0.18051042f),
        floatArrayOf(0.2126f, 0.7152f, 0.0722f),
        floatArrayOf(0.01932141f, 0.11916382f, 0.9503448f)
    )


    /**
     * Returns the incoming Resource itself, so no conversion or copy takes place.
     */
    override fun transcode(source: Resource<Any>, options: Options): Resource<Any> {
        return source
    }

    /**
     * Feeds the result of [first] into [second]: compose(source, pick)(x) = pick(source(x)).
     */
    fun <A, B, C> compose(first: (A) -> B, second: (B) -> C): (A) -> C = { second(first(it)) }

    // Combines the mapped first lifecycle event with the events that follow it
    fun <T, R> bindLifecycle(lifecycle: Observable<R>?, correspondingEvents: Function<R, R>): LifecycleTransformer<T> {
        if (lifecycle == null) {
            throw NullPointerException("lifecycle == null")
        }
        // share() lets the first-event branch and the later-events branch use one upstream
        // subscription instead of subscribing to the lifecycle source twice.
        val shared = lifecycle.share()
        // The first event is mapped to the event that should end the binding, and each later event
        // is compared with it. For example, if CREATE maps to DESTROY, later START and STOP give
        // false and DESTROY gives true. An OutsideLifecycleException, such as one thrown by the
        // mapping, becomes true so the binding ends at once; other errors are rethrown. Only true
        // passes the filter, and RxLifecycle.bind ends the bound stream on that emission.
        val events = Observable.combineLatest(shared.take(1L).map(correspondingEvents), shared.skip(1L), BiFunction<R, R, Boolean> { bound, event -> event == bound })
            .onErrorReturn { if (it is OutsideLifecycleException) true else throw Exceptions.propagate(it) }
            .filter { it }
        return RxLifecycle.bind(events)
    }

    fun loadImage(str: String, imageView: ImageView) {

        // A nonzero resource id adds a placeholder shown until the image named by str is loaded.
        val placeHolderResId = R.drawable.pci_picture_placeholder_x1

        val requestBuilder =
            Glide.with(imageView.context.applicationContext).asDrawable().load(str)
        val request = if (placeHolderResId != 0) {
            requestBuilder.placeholder(placeHolderResId)
        } else {
            requestBuilder
        }
        request.into(imageView)
    }

    /** Cancels a load still running for [imageView] and leaves it without a picture. */
    fun clearImage(imageView: ImageView) {
        Glide.with(imageView.context.applicationContext).clear(imageView)
        imageView.setImageDrawable(null)
    }

    /**
     * Non-null results are collected in list order, then toSet drops duplicates while keeping
     * first-seen order; e.g. [a, b, a] mapping to [1, null, 1] gives {1}. An empty list gives an
     * empty set.
     */
    fun <T, R> List<T>.mapNotNullToSet(selector: (T) -> R?): Set<R & Any> {
        val result = ArrayList<R & Any>()
        for (element in this) {
            val selected = selector.invoke(element)
            if (selected != null) {
                result.add(selected)
            }
        }
        return result.toSet()
    }

    fun <T, R> selectAndFilter(selector: (T) -> R?, predicate: (R?) -> Boolean): FilteringSelector<T, R?> {
        return FilteringSelector(selector, predicate)
    }

    /**
     * Each Camera.Size becomes a Resolution with the same width and height; whether equal sizes
     * merge in the set depends on how Resolution defines equality.
     */
    fun toCameraSet(list: List<Camera.Size>): Set<Resolution> {
        return list.mapTo(ArrayList()) { Resolution(it.width, it.height) }.toSet()
    }

    // Copies the collection into a new array, growing it if the collection holds more elements than its size reported
    fun toArray(collection: Collection<*>): Array<Any?> {
        // The reported size only sets the first capacity; after that the loop follows the
        // iterator, so the result holds exactly the elements the iterator returned.
        val size = collection.size
        if (size != 0) {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var result: Array<Any?> = arrayOfNulls(size)
                var index = 0
                while (true) {
                    val next = index + 1
                    result[index] = iterator.next()
                    // Once the array is full, the loop stops if the iterator is done and otherwise
                    // grows the array by about half; e.g. next = 4 gives (4*3+1) ushr 1 = 6.
                    if (next >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }
                        var newSize = (next * 3 + 1) ushr 1
                        // newSize can fail to exceed next only when next*3+1 overflows; the size
                        // is then capped at 2147483645, and OutOfMemoryError is thrown if next is
                        // already at that cap.
                        if (newSize <= next) {
                            if (next >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        result = Arrays.copyOf(result, newSize)
                    } else if (!iterator.hasNext()) {
                        // The iterator ended before the array filled, so the copy is trimmed to
                        // the count actually read.
                        return Arrays.copyOf(result, next)
                    }
                    index = next
                }
            }
        }
        // Reached when the size is zero or when the iterator yields nothing despite a nonzero
        // size.
        return SALT
    }

    // Copies the collection into the given array, or into a new one of the same component type if it is too small
    fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        // When the elements fit, the caller's array is filled in place; otherwise a new array of
        // the same component type is made by reflection, so a String[] argument yields a String[]
        // result.
        val size = collection.size
        var index = 0
        // An empty collection still writes null into slot 0 of a non-empty array, marking where
        // the contents end.
        if (size == 0) {
            if (array.size > 0) {
                array[0] = null
            }
        } else {
            val iterator = collection.iterator()
            if (iterator.hasNext()) {
                var result: Array<Any?> = if (size <= array.size) {
                    array
                } else {
                    @Suppress("UNCHECKED_CAST")
                    java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
                }
                while (true) {
                    val next = index + 1
                    result[index] = iterator.next()
                    // If the caller's array fills exactly and the iterator is done, it is returned
                    // with no null marker; extra elements beyond that switch to a growing copy, as
                    // in the other toArray.
                    if (next >= result.size) {
                        if (!iterator.hasNext()) {
                            return result
                        }
                        var newSize = (next * 3 + 1) ushr 1
                        if (newSize <= next) {
                            if (next >= 2147483645) {
                                throw OutOfMemoryError()
                            }
                            newSize = 2147483645
                        }
                        result = Arrays.copyOf(result, newSize)
                    } else if (!iterator.hasNext()) {
                        // With fewer elements than the caller's array holds, a null goes right
                        // after the last element and the caller's array is returned. For example,
                        // 3 elements put into a 5-slot array fill slots 0 to 2 and set slot 3 to
                        // null. Later slots keep their old values.
                        if (result === array) {
                            array[next] = null
                            return array
                        }
                        // Only a newly made or grown array gets here, and it is trimmed to the
                        // elements read.
                        return Arrays.copyOf(result, next)
                    }
                    index = next
                }
            }
            // The collection reported elements but its iterator had none, so this is handled like
            // an empty collection.
            if (array.size > 0) {
                array[0] = null
            }
        }
        return array
    }

    /**
     * Pads 0 to 9 with a leading zero; 10 and above are printed as they are.
     */
    private fun sampleMod(digit: Int): String = if (digit > 9) digit.toString() else "0$digit"


    /**
     * The receiver is a count of seconds. Example: 3725 gives 1 hour, 2 minutes and 5 seconds, so
     * "01:02:05", while 125 gives "02:05". Hours are not wrapped, so 360000 gives "100:00:00".
     */
    fun Int.formatDuration(): String {
        val seconds: Int = this % 60
        val minutes: Int = (this / 60) % 60
        val hours = (this / 3600).toInt()
        var timeStr: String = "${sampleMod(minutes)}:${sampleMod(seconds)}"

        //大于一小时就显示hh:mm:ss
        if (hours > 0) {
            timeStr = "${sampleMod(hours)}:$timeStr"
        }

        return timeStr
    }

    fun findChildAt(parent: ViewGroup, x: Int, y: Int): List<View> {
        var view: View? = null

        // Children are scanned from the last index down, so the one drawn on top wins where
        // siblings overlap. The parent's scroll offsets move x and y into content coordinates, and
        // the bounds check includes the right and bottom edges.
        for (i in parent.childCount - 1 downTo 0) {
            val child = parent.getChildAt(i)

            if (child.left <= parent.scrollX + x && parent.scrollX + x <= child.right
                && child.top <= parent.scrollY + y && parent.scrollY + y <= child.bottom
            ) {
                view = child
                break
            }
        }

        if (view == null) return emptyList()

        val views = mutableListOf<View>()
        views.add(view)

        if (view is ViewGroup) {
            // The point is passed on relative to the hit child's left and top, and the recursive
            // call adds that child's own scroll. The list runs from the outermost hit view to the
            // deepest and is empty when no child contains the point.
            views.addAll(findChildAt(view, parent.scrollX + x - view.left, parent.scrollY + y - view.top))
        }

        return views
    }

    fun parseCameraParameters(camera: Camera): CameraCapabilities {
        // camera.parameters is read once, so every value below comes from the same Parameters
        // object.
        val params = camera.parameters
        val pmr = CameraParameters(params)

        val zoom = pmr.zoom
        // Mode strings that a parser or converter maps to null are left out of the resulting set.
        val flashModes = pmr.flashModes.mapNotNullToSet(FlashModeParser)
        val focusModes = pmr.focusModes.mapNotNullToSet(FocusModeParser)
        val exposureCompensation = pmr.exposureCompensation
        val autoExposureLock = pmr.autoExposureLock
        val maxExposureCompensation = pmr.maxExposureCompensation
        val previewFpsRange = pmr.previewFpsRange
        val captureFpsRange = pmr.captureFpsRange
        val colorEffects = pmr.colorEffects.mapNotNullToSet(ColorEffectConverter.DEFAULT)
        val sceneModes = pmr.sceneModes.toSet()
        val whiteBalanceModes = pmr.whiteBalanceModes.mapNotNullToSet(WhiteBalanceConverter)
        val captureSizes = toCameraSet(pmr.captureSizes)
        val previewSizes = toCameraSet(pmr.previewSizes)

        // Arguments are positional and do not follow the order the values are read above; for
        // example, autoExposureLock comes before exposureCompensation. Check the
        // CameraCapabilities constructor before reordering.
        return CameraCapabilities(
            zoom, flashModes, focusModes,
            autoExposureLock, exposureCompensation, maxExposureCompensation,
            previewFpsRange, captureFpsRange, whiteBalanceModes, colorEffects,
            captureSizes, previewSizes, sceneModes
        )
    }

    /**
     * Maps a 0..255 channel to 0..100. Values whose fraction of 255 is at most 0.04045 use the
     * linear segment, and larger ones use the 2.4 power curve; e.g. 0 gives 0 and 255 gives 100.
     */
    fun toLinearChannel(i: Int): Float {
        val c = i / 255.0f
        return 100.0f * (
            if (c <= 0.04045f) c / 12.92f else
                Math.pow(((c + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
            )
    }

    /**
     * Only lightness is taken, so X, Y and Z all come from one shared fy cube. Lightness below 1
     * or above 99 returns a fixed color with no conversion. Example: l = 50 gives fy = 66/116 ≈
     * 0.569 and a cube of ≈ 0.1842, so Y ≈ 18.42, X ≈ 17.51 and Z ≈ 20.06 are passed to
     * ColorConverter.xyzToArgb.
     */
    fun labToArgb(l: Float): Int {
        if (l < 1.0f) return -16777216
        if (l > 99.0f) return -1

        val fy = (l + 16.0f) / 116.0f
        val fx = fy

        // Y uses the cube when lightness is above 8 and l/903.2963 otherwise; X and Z choose
        // between the same two forms by comparing the cube against 0.008856452.
        val yScaled = if (l > 8.0f) {
            fx * fx * fx
        }else{
            l / 903.2963f
        }

        val xScaled = if ((fx * fx * fx) > 0.008856452f) {
            (fx * fx * fx)
        } else {
            ((fx * 116.0f) - 16.0f) / 903.2963f
        }

        val zScaled = if ((fx * fx * fx) > 0.008856452f) {
            (fx * fx * fx)
        } else {
            ((fx * 116.0f) - 16.0f) / 903.2963f
        }

        val x = xScaled * CIELAB_WHITE_POINT[0]
        val y = yScaled * CIELAB_WHITE_POINT[1]
        val z = zScaled * CIELAB_WHITE_POINT[2]

        return ColorConverter.xyzToArgb(x, y, z)
    }

    /**
     * Equals the Y that labToArgb computes for lightness 50: (66/116)^3 * 100 ≈ 18.42.
     */
    val MID_GRAY: Float = (50.0f + 16.0).let {
        Math.pow(it / 116.0, 3.0).toFloat() * 100.0f
    }
}
