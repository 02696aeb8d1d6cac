/*
 * Draws numbers from the calling thread's ThreadLocalRandom; nextInt2 returns values from from
 * inclusive up to until exclusive.
 */
package app.random2

import app.random.RandomBase
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource : RandomBase() {
    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

    override fun nextInt2(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
