/*
 * Implements the primitives on a java.util.Random supplied by getRandom, which is fetched anew on
 * every call.
 */
package app.random

import java.util.Random

/**
 * 基于 [Random] 的随机数生成器
 */
internal abstract class RandomBase : AbstractRandom() {

    /**
     * 返回真正 [Random] 随机数生成器
     */
    abstract fun getRandom(): Random

    final override fun nextInt4() = getRandom().nextInt()

    final override fun nextInt3(until: Int) = getRandom().nextInt(until)

    /**
     * The mask is 0 only for bitCount 0, where ushr 32 would otherwise return the whole int.
     */
    final override fun nextBits(bitCount: Int) = -bitCount shr 31 and (getRandom().nextInt() ushr (32 - bitCount))

    final override fun nextBytes2(array: ByteArray) = array.also { getRandom().nextBytes(it) }

}
