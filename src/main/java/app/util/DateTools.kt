/*
 * Shared helpers: the single instance carries an hour:minute formatter. The companion holds a date
 * formatter that starts out null and an addition of doubles done in BigDecimal.
 */
package app.util

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 日期与金额的小工具：共享的日期/时间格式，以及不丢精度的金额加法。
 */
class DateTools private constructor() {

    /** 时:分（24 小时制），如 "08:30" */
    val timeFormat = SimpleDateFormat("HH:mm", Locale.ROOT)

    companion object {
        /** 共享实例，也用作 [dateFormat] 延迟创建时的锁 */
        @JvmField
        val instance = DateTools()

        /** 年-月-日格式，首次使用时在 [instance] 锁内创建 */
        @JvmStatic
        var dateFormat: SimpleDateFormat? = null

        /** 按十进制相加，避免 0.1 + 0.2 这类浮点误差 */
        @JvmStatic
        fun add(a: Double, b: Double): Double = BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).toDouble()
    }
}
