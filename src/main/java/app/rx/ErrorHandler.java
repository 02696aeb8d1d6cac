/*
 * Reports an error that cannot be delivered normally. It prints the stack trace and hands the
 * error directly to the current thread's uncaught-exception handler, without throwing.
 */
package app.rx;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;

public final class ErrorHandler {
    public static void onError(Throwable error) {
        // Known bug types are passed on unchanged, anything else is wrapped
        error = error == null ? new NullPointerException("onError called with a null Throwable.") : (!(error instanceof OnErrorNotImplementedException) && !(error instanceof MissingBackpressureException) && !(error instanceof IllegalStateException) && !(error instanceof NullPointerException) && !(error instanceof IllegalArgumentException) && !(error instanceof CompositeException) ? new UndeliverableException(error) : error);
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        // When no handler is set, getUncaughtExceptionHandler returns the thread's group, which
        // then applies the default handling.
        handler.uncaughtException(thread, error);
    }
}
