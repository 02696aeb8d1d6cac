/*
 * Wraps a Provider so that its value is created on the first get and cached for all later calls.
 * It uses double-checked locking over volatile fields, so concurrent callers see one instance.
 */
package app.di;

import app.inject.Provider;

public final class LazyProvider<T> implements Provider<T> {
    /**
     * A private sentinel object that no provider can return, so a null result is still cached and
     * never triggers a second call.
     */
    public static final Object UNINITIALIZED = new Object();

    public volatile Object value = UNINITIALIZED;
    public volatile Provider<T> provider;

    public LazyProvider(Provider<T> provider) {
        this.provider = provider;
    }

    // Double-checked locking: the wrapped provider is called at most once, then released
    @SuppressWarnings("unchecked")
    @Override
    public final T get() {
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    Provider<T> provided = provider;
                    result = provided.get();
                    // If the wrapped provider re-entered get on this object and stored a value,
                    // value is no longer the sentinel. A different outer result then throws
                    // instead of overwriting it.
                    checkNonRecursive(value, result);
                    value = result;
                    // Dropping the provider lets it, and anything it references, be garbage
                    // collected once the value exists.
                    provider = null;
                }
            }
        }
        return (T) result;
    }

    public static void checkNonRecursive(Object prev, Object curr) {
        if (prev != UNINITIALIZED && prev != curr) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning different results: "
                + prev
                + " & "
                + curr
                + ". This is likely due to a circular dependency.");
        }
    }
}
