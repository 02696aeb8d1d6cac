/*
 * ObservableSource that fails each subscriber at once with the stored ApiException and emits no
 * items. ErrorMapper returns one of these for every mapped error.
 */
package app.core;

import app.log2.LogManager;
import app.result.ApiException;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

public final class ErrorObservable implements ObservableSource {

    public final ApiException error;

    @Override
    public final void subscribe(Observer observer) {
        ApiException error_ = error;
        Intrinsics.checkNotNullParameter(error_, "$error");
        try {
            // If the observer's own onError throws, the exception is logged rather than thrown to
            // the subscribing thread.
            observer.onError(error_);
        } catch (Exception e) {
            // Logcat when console logging is on, and the log file when one is open.
            LogManager.INSTANCE.log("OkHttp-RetrofitUtils", e.getMessage());
        }
    }

    public ErrorObservable(ApiException error_) {
        error = error_;
    }

}
