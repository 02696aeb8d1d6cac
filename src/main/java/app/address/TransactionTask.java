/*
 * Runs a caller-supplied operation inside a transaction on the database from AddressDatabase. It
 * then posts either the result to onNext or the exception to onError through the helper's main
 * handler. The finally block ends any open transaction and decrements openCount once per run. It
 * closes the underlying SQLiteOpenHelper when the count is zero or below and the helper has no
 * context.
 */
package app.address;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import kotlin.jvm.functions.Function1;

import androidx.appcompat.widget.Logger;

public final class TransactionTask implements Runnable {
    public final AddressDatabase helper;
    public final Function1 onProcess;
    public final Function1 onNext;
    public final Function1 onError;

    @Override
    public final void run() {
        AddressDatabase helper = this.helper;
        Function1 onProcess = this.onProcess;
        Function1 onNext = this.onNext;
        Function1 onError = this.onError;

        SQLiteDatabase database = null;
        try {
            database = helper.getReadableDb();
            database.beginTransaction();

            // The open database is passed to onProcess, and its return value becomes the payload
            // for onNext. If onProcess throws, setTransactionSuccessful is skipped, so
            // endTransaction rolls the changes back.
            Object result = onProcess.invoke(database);
            database.setTransactionSuccessful();

            Handler mainHandler = helper.mainHandler;
            if (mainHandler != null) {
                // onNext runs later on the handler's thread, after finally has already ended the
                // transaction.
                mainHandler.post(() -> onNext.invoke(result));
            }
        } catch (Exception exception) {
            Logger.warn(
                    "ReceiveAddressManager",
                    String.valueOf(exception.getMessage())
            );

            Handler mainHandler = helper.mainHandler;
            if (mainHandler != null) {
                mainHandler.post(() -> onError.invoke(exception));
            }
        } finally {
            // inTransaction skips endTransaction when getReadableDb or beginTransaction failed
            // before a transaction began.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }

            // Close the helper once the last pending task has finished and no context holds it
            helper.openCount--;
            if (helper.context == null && helper.openCount <= 0) {
                // Errors while closing are ignored, so they cannot replace the outcome already
                // posted.
                try {
                    SQLiteOpenHelper dbHelper = helper.dbHelper;
                    if (dbHelper != null) {
                        dbHelper.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    public TransactionTask(AddressDatabase helper, Function1 onProcess, Function1 onNext, Function1 onError) {
        this.helper = helper;
        this.onProcess = onProcess;
        this.onNext = onNext;
        this.onError = onError;
    }
}
