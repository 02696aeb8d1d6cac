package app.scheduler

import io.reactivex.Scheduler
import java.util.concurrent.Callable

/**
 * 提供 Scheduler 的 Callable。
 */
interface SchedulerCallable : Callable<Scheduler>
