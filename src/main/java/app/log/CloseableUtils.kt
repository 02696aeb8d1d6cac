package app.log

import android.content.Context
import android.os.Environment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.media.DateFileComparator
import app.media.FileComparator
import app.media.FileItem
import app.media.ReverseFileComparator
import app.ui.base.LocaleManager
import java.io.Closeable
import java.io.File
import java.math.BigDecimal
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.ceil

/**
 * 通用工具：关闭资源、金额运算、时间解析与格式化、存储目录、像素取整、触摸子视图查找等。
 *
 * An instance carries no state. It stands for "echo logs to Logcat" in LogManager and is posted on
 * the EventBus as the "logged out" event.
 */
class CloseableUtils {

    /**
     * Same as [Companion.getStorageDir].
     */
    fun getCacheDirectory(context: Context, path: String): File? = getStorageDir(context, path)

    /**
     * Same as [Companion.getWritableDir].
     */
    fun getSubDirectory(dir: File, name: String?): File? = getWritableDir(dir, name)

    /**
     * A holder for one lazily created formatter.
     */
    class DateFormatHolder(private val pattern: String) {
        val formatter: DateFormat by lazy { SimpleDateFormat(pattern, Locale.ROOT) }
    }

    companion object {
        @JvmField
        val INSTANCE = CloseableUtils()

        /** ARouter 日志开关 */
        @JvmField
        @Volatile
        var showLog: Boolean = false

        /**
         * The app-wide locale manager, set in attachBaseContext of the application.
         */
        @JvmField
        @Volatile
        var languageModel: LocaleManager? = null

        /**
         * The locale manager activities wrap their context with; null until the application sets
         * [languageModel].
         */
        val localeManager: LocaleManager?
            get() = languageModel

        /**
         * Shared "yyyy-MM-dd HH:mm" formatter, created by its first user under this object's lock.
         */
        @JvmField
        var dateTimeFormat: DateFormat? = null

        /** 时:分 */
        val timeFormat: DateFormat by lazy { SimpleDateFormat("HH:mm", Locale.ROOT) }

        /** 年-月-日 时:分 */
        val dateFormatHolder = DateFormatHolder("yyyy-MM-dd HH:mm")

        /**
         * Server time patterns, tried in order. A "T" between date and time is read as a space.
         */
        private val TIME_PATTERNS = arrayOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")

        /**
         * Closes [closeable] after a block that ended with [cause] (null when it ended normally).
         * With a cause, a failure to close is added to it as suppressed; without one it is thrown.
         */
        @JvmStatic
        fun closeFinally(closeable: Closeable?, cause: Throwable?) {
            when {
                closeable == null -> {}
                cause == null -> closeable.close()
                else -> try {
                    closeable.close()
                } catch (closeException: Throwable) {
                    cause.addSuppressed(closeException)
                }
            }
        }

        /**
         * Like [closeFinally], but a failure to close is never thrown: it is added to [cause] when
         * there is one and dropped otherwise.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?, cause: Throwable?) {
            try {
                closeable?.close()
            } catch (closeException: Throwable) {
                cause?.addSuppressed(closeException)
            }
        }

        /**
         * 金额相加，按十进制计算以免出现 0.1 + 0.2 = 0.30000000000000004
         */
        fun add(a: Double, b: Double): Double =
            BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toDouble()

        /**
         * 金额相减
         */
        fun subtract(a: Double, b: Double): Double =
            BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).toDouble()

        /**
         * 数量乘单价；数量为负时得到负数，用于按差值调整总价
         */
        fun multiply(count: Int, price: Double): Double =
            BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count.toLong())).toDouble()

        /**
         * 勾选“使用包月卡抵扣”而未持有有效月卡时，把月卡金额 [cardPrice] 计入原价（下单时一并购买月卡）
         */
        fun deduct(origin: Double, cardPrice: Double): Double = add(origin, cardPrice)

        /**
         * Parses a server time such as "2024-01-31 13:05:00", "2024-01-31T13:05:00" or
         * "2024-01-31" into epoch milliseconds in the device's time zone. Null for an empty or
         * unparseable text.
         */
        fun parseTime(text: String): Long? {
            val value = text.trim().replace('T', ' ')
            if (value.isEmpty()) return null
            for (pattern in TIME_PATTERNS) {
                try {
                    val format = SimpleDateFormat(pattern, Locale.ROOT).apply { isLenient = false }
                    return format.parse(value)?.time ?: continue
                } catch (e: ParseException) {
                    // 尝试下一种格式
                }
            }
            return null
        }

        /**
         * Same as [parseTime].
         */
        fun getLongTime(text: String): Long? = parseTime(text)

        /**
         * 倒计时文本：不足一小时为 "mm:ss"，否则为 "H:mm:ss"；负数按 0 处理
         */
        fun formatSeconds(seconds: Int): String {
            val total = seconds.coerceAtLeast(0)
            val hours = total / 3600
            val minutes = total % 3600 / 60
            val secs = total % 60
            return if (hours > 0) {
                String.format(Locale.ROOT, "%d:%02d:%02d", hours, minutes, secs)
            } else {
                String.format(Locale.ROOT, "%02d:%02d", minutes, secs)
            }
        }

        /**
         * The directory [path] under the app's internal files dir, created if needed. Null when it
         * cannot be created.
         */
        fun getDirectory(context: Context, path: String): File? {
            val dir = File(context.filesDir, path)
            return if (dir.isDirectory || dir.mkdirs()) dir else null
        }

        /**
         * [name] under the app's external files dir when external storage is mounted, otherwise
         * under the internal files dir. The directory is not created here; see [getWritableDir].
         */
        fun getStorageDir(context: Context, name: String): File? {
            val external = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                context.getExternalFilesDir(null)
            } else {
                null
            }
            val root = external ?: context.filesDir ?: return null
            return File(root, name)
        }

        /**
         * [dir] itself, or its child [name] when given, created if needed. Null unless it ends up
         * a writable directory.
         */
        fun getWritableDir(dir: File, name: String?): File? {
            val target = if (name.isNullOrEmpty()) dir else File(dir, name)
            if (!target.isDirectory && !target.mkdirs()) return null
            return if (target.canWrite()) target else null
        }

        /**
         * Sorts [files] in place by a sort code: the high nibble is the order (0x10 ascending,
         * 0x20 descending), the low nibble the key (1 name, 2 last modified, 3 size). Folders come
         * first when ascending and last when descending. Any other code leaves the order as is.
         * The default code 17 (0x11) is by name, ascending.
         */
        fun recordFiles(sortCode: Int, files: MutableList<FileItem>) {
            val comparator: Comparator<FileItem> = when (sortCode) {
                0x11 -> FileComparator(0)
                0x21 -> ReverseFileComparator(0)
                0x12 -> DateFileComparator(0)
                0x22 -> FileComparator(1)
                0x13 -> FileComparator(2)
                0x23 -> ReverseFileComparator(2)
                else -> return
            }
            files.sortWith(comparator)
        }

        /** 角度四舍五入为整数 */
        fun roundDegrees(degrees: Double): Int = Math.round(degrees).toInt()

        /** 像素尺寸四舍五入为整数 */
        fun roundPixels(pixels: Float): Int = Math.round(pixels)

        /** 文字尺寸向上取整，保证绘制时不被裁切 */
        fun roundToPx(size: Float): Int = ceil(size.toDouble()).toInt()

        /**
         * The topmost visible child of [parent] under the event's current pointer, in the
         * parent's scrolled coordinates. Null when no child is hit.
         */
        fun findChildAt(parent: ViewGroup, event: MotionEvent): View? {
            val index = event.actionIndex
            val x = event.getX(index) + parent.scrollX
            val y = event.getY(index) + parent.scrollY
            for (i in parent.childCount - 1 downTo 0) {
                val child = parent.getChildAt(i)
                if (child.visibility != View.VISIBLE) continue
                val left = child.left + child.translationX
                val top = child.top + child.translationY
                if (x >= left && x < left + child.width && y >= top && y < top + child.height) {
                    return child
                }
            }
            return null
        }

        /**
         * [findChildAt] for an event that may be null; a null event hits nothing.
         */
        fun findChildUnder(parent: ViewGroup, event: MotionEvent?): View? =
            event?.let { findChildAt(parent, it) }
    }
}
