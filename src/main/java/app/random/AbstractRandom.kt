/*
 * Defines a random source with int, ranged-int, bit and byte draws; subclasses provide the
 * primitives and nextInt2 builds ranges from them. The companion's DefaultImpl forwards every call
 * to the platform generator, reading platformRandom on each call.
 */
package app.random

import platform.Platform
import java.io.Serializable

/**
 * 随机数生成器
 *
 */
abstract class AbstractRandom {

    /**
     * 返回从此随机数生成器的序列中生成并返回的下一个 [Int] 随机数
     */
    abstract fun nextInt4(): Int

    /**
     * 返回 [0, until) 范围内的值
     */
    abstract fun nextInt3(until: Int): Int

    /**
     * 返回从 [from] 到 [until] 范围内的随机值
     */
    open fun nextInt2(from: Int, until: Int): Int {
        require(until > from) { "Random range is empty: [$from, $until)." }
        val n = until - from
        // Int.MIN_VALUE here means the span is exactly 2^31; any other non-positive n means until
        // - from overflowed.
        if (n > 0 || n == Int.MIN_VALUE) {
            // 区间长度为 2 的幂时直接取位，否则拒绝采样
            val rnd = if ((-n and n) == n) {
                // Power of two: n = 8 gives nextBits(31 - 28) = nextBits(3), a value in 0..7.
                nextBits(31 - n.countLeadingZeroBits())
            } else {
                var bits: Int
                var value: Int
                do {
                    bits = nextInt4() ushr 1
                    value = bits % n
                } while (n - 1 + (bits - value) < 0)
                value
            }
            return from + rnd
        }
        // 区间长度溢出时，取到落在区间内的值为止
        var rnd: Int
        do {
            rnd = nextInt4()
        } while (rnd < from || rnd >= until)
        return rnd
    }

    /**
     * Sixteen fresh bytes on every call.
     */
    open fun nextBytes3(): ByteArray = nextBytes2(ByteArray(16))

    /**
     * 返回一个用随机 [Byte] 填充的 [ByteArray]，
     * 所有字节的数量由给定的数组大小控制
     */
    abstract fun nextBytes2(array: ByteArray): ByteArray

    /**
     * 获取从当前生成器的序列中选取的 n[bitCount] 位数字的值
     */
    abstract fun nextBits(bitCount: Int): Int

    class DefaultImpl internal constructor(): AbstractRandom(), Serializable {
        override fun nextBits(bitCount: Int) = platformRandom.nextBits(bitCount)

        override fun nextBytes3() = platformRandom.nextBytes3()

        override fun nextBytes2(array: ByteArray) = platformRandom.nextBytes2(array)

        override fun nextInt4() = platformRandom.nextInt4()

        override fun nextInt3(until: Int) = platformRandom.nextInt3(until)

        override fun nextInt2(from: Int, until: Int) = platformRandom.nextInt2(from, until)
    }

    companion object {

        val defaultRandom: AbstractRandom = DefaultImpl()

        val platformRandom: AbstractRandom = Platform.current.defaultRandom()

    }

}
