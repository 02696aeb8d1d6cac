/*
 * Runs a Runnable at most once, on the first dispose call; a null reference counts as disposed, so
 * one built with null is disposed from the start.
 */
package disposable;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Wrap a {@link Runnable} into a {@link Disposable}.
 */
public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {
    public RunnableDisposable(Runnable run) {
        super(run);
    }

    @Override
    public final void dispose() {
        // The plain get skips the atomic swap once cleared, and getAndSet lets only one of several
        // concurrent callers receive the runnable.
        if (get() != null) {
            Runnable r = getAndSet(null);
            if (r != null) {
                r.run();
            }
        }
    }

    @Override
    public final String toString() {
        return "RunnableDisposable(disposed=" + (get() == null) + ", " + get() + ")";
    }
}
