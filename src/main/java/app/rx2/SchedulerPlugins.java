/*
 * Holds the shared RxJava scheduler instances, each built in its own nested holder class. The
 * static block reads the holders in the order new-thread, single, IO, computation, with trampoline
 * taken between IO and computation, and this forces each holder to initialize. Only SINGLE, IO and
 * TRAMPOLINE are kept as fields; the new-thread and computation schedulers are only checked here
 * and are reached through their holders.
 */
package app.rx2;

import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;

import io.reactivex.internal.util.ExceptionHelper;

import java.util.Objects;

/**
 * Sets up the shared scheduler instances once, during class initialization. Each holder value is
 * null-checked. A failure is passed to ExceptionHelper.wrapOrThrow and the result is thrown, so
 * loading this class fails.
 */
public final class SchedulerPlugins {
    public static final SingleScheduler SINGLE;
    public static final IoScheduler IO;
    public static final TrampolineScheduler TRAMPOLINE;

    static {
        try {
            // The value is not stored; reading it makes sure NewThreadHolder is initialized and
            // its scheduler built before the others.
            Objects.requireNonNull(NewThreadHolder.SCHEDULER, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
        SingleScheduler singleScheduler;
        try {
            singleScheduler = SingleHolder.SCHEDULER;
            Objects.requireNonNull(singleScheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
        SINGLE = singleScheduler;
        IoScheduler ioScheduler;
        try {
            ioScheduler = IoHolder.SCHEDULER;
            Objects.requireNonNull(ioScheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
        IO = ioScheduler;
        // TRAMPOLINE takes TrampolineScheduler.instance() as it is, without the null check the
        // others get.
        TRAMPOLINE = TrampolineScheduler.instance();
        try {
            Objects.requireNonNull(ComputationHolder.SCHEDULER, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw ExceptionHelper.wrapOrThrow(th);
        }
    }

    /**
     * Each holder builds its scheduler when the JVM first initializes the holder class on first
     * use of SCHEDULER, and then keeps that one instance.
     */
    public static final class ComputationHolder {
        public static final ComputationScheduler SCHEDULER = new ComputationScheduler();
    }

    public static final class IoHolder {
        public static final IoScheduler SCHEDULER = new IoScheduler();
    }

    public static final class SingleHolder {
        public static final SingleScheduler SCHEDULER = new SingleScheduler();
    }

    public static final class NewThreadHolder {
        public static final NewThreadScheduler SCHEDULER = new NewThreadScheduler();
    }
}
