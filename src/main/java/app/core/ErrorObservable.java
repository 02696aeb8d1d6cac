package app.core;

import android.util.Log;

import java.util.concurrent.Executor;

import app.log2.FileLogger;
import app.log2.LogManager;
import app.result.ApiException;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

/**
 * Signals only onError with the stored error. It never emits items or completion.
 */
public final class ErrorObservable implements ObservableSource {

    public final ApiException error;

    @Override
    public final void subscribe(Observer observer) {
        ApiException error_ = error;
        Intrinsics.checkNotNullParameter(error_, "$error");
        try {
            observer.onError(error_);
        } catch (Exception e) {
            String message = e.getMessage();
            if (LogManager.console != null) {
                // String.valueOf turns a null message into the text "null" here.
                Log.e("OkHttp-RetrofitUtils", String.valueOf(message));
            }
            FileLogger fileLogger = LogManager.fileLogger;
            if (fileLogger != null) {
                Executor executor = fileLogger.executor;
                if (message != null) {
                    executor.execute(fileLogger.new LogTask(5, "OkHttp-RetrofitUtils", message));
                }
            }
        }
    }

    public ErrorObservable(ApiException error_) {
        error = error_;
    }

}
