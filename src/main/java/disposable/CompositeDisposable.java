/*
 * Tracks a changing group of Disposable objects and disposes them all at once. Entries live in a
 * ProbingHashSet created on the first add; each mutating method reads the volatile disposed flag
 * without a lock, then checks it again inside synchronized(this). Once dispose has run the flag
 * stays true and the set is dropped, so add disposes whatever it is given and remove and delete
 * return false.
 */
package disposable;

import androidx.appcompat.widget.m_2;

import io.reactivex.exceptions.CompositeException;

import io.reactivex.internal.util.ExceptionHelper;
import util.ProbingHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A disposable container that can hold onto multiple other disposables.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Set only in dispose, under the lock, and read first without it, so calls on a disposed
     * container return early without synchronizing.
     */
    public volatile boolean disposed;
    /**
     * Null until the first add and again after dispose.
     */
    public ProbingHashSet<Disposable> disposables;

    @Override
    public final boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    ProbingHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new ProbingHashSet<>();
                        disposables = set;
                    }
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only when the container is already disposed: the argument is disposed at once
        // rather than left live, and false tells the caller it was not kept.
        disposable.dispose();
        return false;
    }

    @Override
    public final boolean remove(Disposable disposable) {
        // A null argument throws NullPointerException here, even when the container is already
        // disposed.
        Objects.requireNonNull(disposable, "disposable is null");
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            ProbingHashSet<Disposable> set = disposables;
            if (set != null) {
                Object[] keys = set.keys;
                int mask = set.mask;
                // Linear probing lookup, starting at the slot of the mixed hash code
                int hash = disposable.hashCode() * -1640531527;
                int pos = (hash ^ hash >>> 16) & mask;
                Object current = keys[pos];
                if (current != null) {
                    if (current.equals(disposable)) {
                        // Removal goes through removeEntry with the found slot; the removed
                        // disposable is not disposed here.
                        set.removeEntry(pos, mask, keys);
                        return true;
                    }
                    while (true) {
                        // pos + 1 & mask wraps past the last slot: with mask 15 and a hashCode of
                        // 1 the search starts at slot 14, then tries 15, then 0.
                        pos = pos + 1 & mask;
                        current = keys[pos];
                        // An empty slot ends the probe, meaning the disposable is not in the set.
                        if (current == null) {
                            return false;
                        }
                        if (current.equals(disposable)) {
                            set.removeEntry(pos, mask, keys);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public final boolean delete(Disposable disposable) {
        // Disposes only what remove actually took out, so a disposable that is absent is left
        // untouched.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }
        ProbingHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag is set and the set detached under the lock, but the children are disposed
            // after the lock is released, so their dispose code runs without holding this monitor.
            disposed = true;
            set = disposables;
            disposables = null;
        }
        if (set == null) {
            return;
        }
        List<Throwable> list = null;
        // Walks the raw slot array; the instanceof test skips empty slots.
        for (Object o : set.keys) {
            if (o instanceof Disposable) {
                // A failing child does not stop the loop: its error is recorded and the remaining
                // children are still disposed.
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable t) {
                    m_2.l1(t);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(t);
                }
            }
        }
        if (list != null) {
            // A single error goes through ExceptionHelper.wrapOrThrow; several are wrapped together
            // in a CompositeException.
            if (list.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(list.get(0));
            }
            // For example, if two of three children throw, all three are tried and both errors end
            // up in one CompositeException.
            throw new CompositeException(list);
        }
    }
}
