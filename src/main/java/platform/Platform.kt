package platform

import app.random.AbstractRandom
import app.random2.ThreadLocalRandomSource

/**
 * What the running platform offers; [current] is the one in use.
 */
open class Platform {

    /**
     * A generator over ThreadLocalRandom, one per thread with no locking.
     */
    open fun defaultRandom(): AbstractRandom = ThreadLocalRandomSource()

    companion object {
        val current: Platform = Platform()
    }
}
