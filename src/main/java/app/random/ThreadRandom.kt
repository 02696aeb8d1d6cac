package app.random

import java.util.Random

/**
 * 从 [implStorage] 获取 [Random] 的随机数生成器
 */
internal class ThreadRandom : RandomBase() {

    private val implStorage: ThreadLocal<Random> = ThreadLocal()

    /**
     * This throws NullPointerException while the storage holds no Random.
     */
    override fun getRandom() = implStorage.get()!!

}
