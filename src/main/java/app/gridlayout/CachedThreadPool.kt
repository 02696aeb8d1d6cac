package app.gridlayout

import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

// It is very similar to the Executors.newCachedThreadPool().
class CachedThreadPool : ThreadPoolExecutor(0, Integer.MAX_VALUE,  0L,
    TimeUnit.SECONDS, SynchronousQueue<Runnable>()) {
}
