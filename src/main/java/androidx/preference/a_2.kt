/*
 * Provides static ARouter helpers and byte-order utilities alongside five abstract members whose
 * implementations live in subclasses. The navigation helpers check that a route starts with "/"
 * before asking ARouter for it. They wrap an optional Callback in BundleParamsSetter, and the
 * Fragment variant builds a RouteNavigator instead of navigating at once. The byte helpers pack
 * and unpack ints and longs in a caller-supplied array at a given offset. They share no state, and
 * the long helpers are built on top of the int ones.
 */
package androidx.preference

import android.graphics.Path
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import app.core.BundleParamsSetter
import app.functions.Callback
import app.page.RouteNavigator
import provider.ContextInitializable
import com.alibaba.android.arouter.launcher.ARouter

/**
 * ARouter路由导航、服务获取及字节读写的工具方法
 */
abstract class a_2 {

    abstract fun d(instance: Any): Float

    abstract fun p(mode: Int)

    abstract fun r(instance: Any, value: Float)

    abstract fun q(typeface: Typeface, value: Boolean)

    abstract fun c(x1: Float, y1: Float, x2: Float, y2: Float): Path

    companion object {

        /**
         * 根据路由路径导航到目标Activity
         *
         * @param path 路由路径，必须以"/"开头
         * @param callback 可选的回调函数，用于处理页面跳转结果
         * @throws IllegalArgumentException 当path不以"/"开头时抛出异常
         */
        @JvmStatic
        fun m(path: String, callback: Callback?) {
            // The check runs before ARouter is touched, so a bad path throws
            // IllegalArgumentException and nothing navigates; when callback is null, null is
            // passed as the navigation callback.
            require(path.startsWith("/")) { "The 'path' must start with '/'." }
            val receiver = if (callback != null) BundleParamsSetter(callback) else null
            ARouter.getInstance().build(path).navigation(null, receiver)
        }

        /**
         * 从Fragment上下文中创建路由导航对象
         *
         * @param fragment 发起导航的Fragment组件
         * @param path 路由路径
         * @param callback 可选的回调函数，用于处理页面跳转结果
         * @return RouteNavigator路由导航对象
         */
        @JvmStatic
        fun n(
            fragment: Fragment,
            path: String,
            callback: Callback?
        ): RouteNavigator {
            // requireActivity throws IllegalStateException for a fragment that is not attached;
            // unlike m and o, this path is not checked for a leading "/".
            val activity = fragment.requireActivity()
            val receiver = if (callback != null) BundleParamsSetter(callback) else null
            return RouteNavigator(activity, fragment, path, receiver)
        }

        /**
         * 根据路由路径创建服务对象
         * 主要用于获取IProvider接口的实例
         *
         * @param path 服务路由路径，必须以"/"开头
         * @return 服务对象实例
         * @throws IllegalArgumentException 当path不以"/"开头时抛出异常
         * @throws NullPointerException 当返回的服务对象为null时抛出异常
         */
        @JvmStatic
        fun o(path: String): ContextInitializable {
            require(path.startsWith("/")) { "The 'path' must start with '/'." }
            // A null result throws NullPointerException. A non-null result that is not an
            // IProvider throws ClassCastException at the cast.
            val service = ARouter.getInstance().build(path).navigation(null, null)
                ?: throw NullPointerException("null cannot be cast to non-null type S of com.calsano.retrofit_common.utils.ARouterUtils.newService")
            return service as ContextInitializable
        }

        // 以大端序写入int
        fun e(value: Int, offset: Int, bytes: ByteArray): Unit {
            // Writes the most significant byte first at offset and needs offset..offset+3 inside
            // the array; for example, 0x01020304 at offset 0 gives bytes 01 02 03 04.
            bytes[offset] = (value ushr 24).toByte()
            bytes[offset + 1] = (value ushr 16).toByte()
            bytes[offset + 2] = (value ushr 8).toByte()
            bytes[offset + 3] = value.toByte()
        }

        // 以大端序写入int
        fun f(value: Int, offset: Int, bytes: ByteArray): Unit {
            // Same body as e.
            bytes[offset] = (value ushr 24).toByte()
            bytes[offset + 1] = (value ushr 16).toByte()
            bytes[offset + 2] = (value ushr 8).toByte()
            bytes[offset + 3] = value.toByte()
        }

        // 以大端序读取int
        fun a(offset: Int, bytes: ByteArray): Int {
            // The first byte is left unmasked because shifting by 24 drops its sign-extension
            // bits; the others are masked with 0xFF, so FF FF FF FE reads as -2.
            return bytes[offset].toInt() shl 24 or (bytes[offset + 1].toInt() and 0xFF shl 16) or
                    (bytes[offset + 2].toInt() and 0xFF shl 8) or (bytes[offset + 3].toInt() and 0xFF)
        }

        // 以大端序读取int
        fun b(offset: Int, bytes: ByteArray): Int {
            // Same body as a.
            return bytes[offset].toInt() shl 24 or (bytes[offset + 1].toInt() and 0xFF shl 16) or
                    (bytes[offset + 2].toInt() and 0xFF shl 8) or (bytes[offset + 3].toInt() and 0xFF)
        }

        // 以两个大端序int写入long，高位在前
        fun k(
            offset: Int,
            value: Long,
            bytes: ByteArray
        ): Unit {
            // Writes the high word at offset and the low word at offset+4, giving 8 big-endian
            // bytes; 0x0000000100000002L becomes 00 00 00 01 00 00 00 02.
            e((value ushr 32).toInt(), offset, bytes)
            e(value.toInt(), offset + 4, bytes)
        }

        // 以两个大端序int写入long，高位在前
        fun l(
            offset: Int,
            value: Long,
            bytes: ByteArray
        ): Unit {
            // Same as k but goes through f.
            f((value ushr 32).toInt(), offset, bytes)
            f(value.toInt(), offset + 4, bytes)
        }

        // 以小端序读取int
        fun g(offset: Int, bytes: ByteArray): Int {
            // The byte at offset is least significant, so bytes 02 01 00 00 read as 258; the last
            // byte needs no mask because shl 24 discards its sign bits.
            return bytes[offset].toInt() and 0xFF or (bytes[offset + 1].toInt() and 0xFF shl 8) or
                    (bytes[offset + 2].toInt() and 0xFF shl 16) or (bytes[offset + 3].toInt() shl 24)
        }

        // 以小端序读取int
        fun h(offset: Int, bytes: ByteArray): Int {
            // Same body as g.
            return bytes[offset].toInt() and 0xFF or (bytes[offset + 1].toInt() and 0xFF shl 8) or
                    (bytes[offset + 2].toInt() and 0xFF shl 16) or (bytes[offset + 3].toInt() shl 24)
        }

        // 由两个小端序int组成long，低位在前
        fun i(offset: Int, bytes: ByteArray): Long {
            // Each word is masked with 0xFFFFFFFFL so a negative low word does not sign-extend
            // into the high half: low FF FF FF FF and high 0 give 4294967295, not -1. This layout
            // is not the one k and l write.
            return g(offset, bytes).toLong() and 0xFFFFFFFFL or ((g(offset + 4, bytes).toLong() and 0xFFFFFFFFL) shl 32)
        }

        // 由两个小端序int组成long，低位在前
        fun j(offset: Int, bytes: ByteArray): Long {
            // Same as i but goes through h.
            return h(offset, bytes).toLong() and 0xFFFFFFFFL or ((h(offset + 4, bytes).toLong() and 0xFFFFFFFFL) shl 32)
        }
    }

}
