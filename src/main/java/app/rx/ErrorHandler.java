package app.rx;

import app.util.Errors;

import app.errors.ContinuationException;
import app.errors.FatalException;
import app.errors.InternalBugException;
import app.errors.WrappedException;

public final class ErrorHandler {
    /**
     * A null error is replaced with a created exception, so later steps always have a Throwable.
     */
    public static void onError(Throwable error) {
        // Known bug types are passed on unchanged, anything else is wrapped
        error = error == null ? Errors.create("onError called with a null Throwable.") : (!(error instanceof FatalException) && !(error instanceof ContinuationException) && !(error instanceof IllegalStateException) && !(error instanceof NullPointerException) && !(error instanceof IllegalArgumentException) && !(error instanceof InternalBugException) ? new WrappedException(error) : error);
        error.printStackTrace();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = thread.getUncaughtExceptionHandler();
        // The error goes straight to the current thread's uncaught handler instead of being thrown
        // back to the caller.
        handler.uncaughtException(thread, error);
    }
}
