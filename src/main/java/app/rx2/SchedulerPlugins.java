package app.rx2;

import h9.b_2;
import h9.d_2;
import h9.e_2;
import h9.l_2;
import h9.m_2;

import j9.f_2;

import java.util.Objects;

/**
 * Sets up the shared scheduler instances once, during class initialization. Each holder value is
 * null-checked. A failure is passed to f_2.f and the result is thrown, so loading this class
 * fails.
 */
public final class SchedulerPlugins {
    public static final b_2 SINGLE;
    public static final d_2 IO;
    public static final m_2 TRAMPOLINE;

    static {
        try {
            // The new-thread and computation schedulers are only checked, not kept in a field.
            // Reading them still loads their holder classes.
            Objects.requireNonNull(NewThreadHolder.SCHEDULER, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw f_2.f(th);
        }
        b_2 singleScheduler;
        try {
            singleScheduler = SingleHolder.SCHEDULER;
            Objects.requireNonNull(singleScheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw f_2.f(th);
        }
        SINGLE = singleScheduler;
        d_2 ioScheduler;
        try {
            ioScheduler = IoHolder.SCHEDULER;
            Objects.requireNonNull(ioScheduler, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw f_2.f(th);
        }
        IO = ioScheduler;
        // TRAMPOLINE takes m_2.c as it is, without the null check the others get.
        TRAMPOLINE = m_2.c;
        try {
            Objects.requireNonNull(ComputationHolder.SCHEDULER, "Scheduler Supplier result can't be null");
        } catch (Throwable th) {
            throw f_2.f(th);
        }
    }

    public static final class ComputationHolder {
        public static final e_2 SCHEDULER = new e_2();
    }

    public static final class IoHolder {
        public static final d_2 SCHEDULER = new d_2();
    }

    public static final class SingleHolder {
        public static final b_2 SCHEDULER = new b_2();
    }

    public static final class NewThreadHolder {
        public static final l_2 SCHEDULER = new l_2();
    }
}
