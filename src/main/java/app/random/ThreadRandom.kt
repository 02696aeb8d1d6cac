package app.random

import java.util.Random

/**
 * 从 [implStorage] 获取 [Random] 的随机数生成器
 */
internal class ThreadRandom : RandomBase() {

    private val implStorage: ThreadLocal<Random> = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    /**
     * Each thread gets its own Random, created on first use.
     */
    override fun getRandom() = implStorage.get()!!

}
