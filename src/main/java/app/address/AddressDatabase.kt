/*
 * Stores receive addresses in a SQLite database on disk and runs all database work on one
 * single-thread executor, so submitted jobs run one at a time in the order they were submitted. A
 * caller passes execute a job that takes the database, plus a result handler and an error handler.
 * These are wrapped in a TransactionTask. The four callback maps hold pending listeners keyed by a
 * request string; the Notify* handlers remove and invoke them, so each fires at most once. The
 * helper is created lazily by getReadableDb, and close tears down the executor, the main-thread
 * handler and the maps.
 */
package app.address

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.log.CloseableUtils
import app.random.AbstractRandom
import shop.cart.AddressInfo
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class AddressDatabase(
    activity: FragmentActivity?,
): Closeable
{
    // A null context marks the instance as closed: execute then drops jobs, and getReadableDb
    // throws if no helper exists yet.
    @JvmField
    var context: Context? = activity
    var executor: ExecutorService? = Executors.newSingleThreadExecutor()
    @JvmField
    var mainHandler: Handler? = Handler(Looper.getMainLooper())
    // Raised once for each job that execute accepts; close leaves the helper open while this is
    // above zero.
    @JvmField
    var openCount = 0
    @JvmField
    var dbHelper: AddressDbHelper? = null

    val queryCallbacks = LinkedHashMap<String, (List<AddressInfo>) -> Unit>()
    val itemCallbacks = LinkedHashMap<String, (AddressInfo?) -> Unit>()
    val callbacks = LinkedHashMap<String, (Int) -> Unit>()
    val deleteCallbacks = LinkedHashMap<String, (Boolean) -> Unit>()

    // Once closed, the job is silently dropped and neither onNext nor onError is called.
    fun <R> execute(onProcess: (SQLiteDatabase) -> R, onNext: (R) -> Any?, onError: (Exception) -> Any?)
    {
        if (null != context)
        {
            ++openCount
            executor?.execute(TransactionTask(this, onProcess, onNext, onError))
        }
    }

    // The unlocked null check skips the lock after the first creation, and the re-check inside the
    // lock ensures concurrent first calls build only one helper.
    fun getReadableDb() = (if (null == dbHelper)
            synchronized(this){ dbHelper ?: (context ?: throw RuntimeException("Closed.")).let{ AddressDbHelper(it, getDatabasePath(it)) }.also{ dbHelper = it } }
        else dbHelper)!!.readableDatabase

    fun readString(cursor: Cursor, key: String): String
    {
        val columnIndex = cursor.getColumnIndex(key)
        // A missing column and a SQL NULL both yield an empty string.
        return if (columnIndex != -1) (cursor.getString(columnIndex) ?: "") else ""
    }

    fun readDouble(cursor: Cursor, key: String): Double
    {
        val columnIndex = cursor.getColumnIndex(key)
        // A missing column and a SQL NULL both yield 0.0.
        return if (columnIndex != -1 && !cursor.isNull(columnIndex)) cursor.getDouble(columnIndex) else 0.0
    }

    override fun close()
    {
        // The check and the clear happen under one lock, so only the first close call goes past
        // this block.
        synchronized(this) {
            if (null == context)
            {
                return
            }
            context = null
        }

        try
        {
            val executor = executor
            if (null != executor)
            {
                this.executor = null
                // shutdown lets queued tasks finish but rejects new ones.
                executor.shutdown()
            }
        }
        catch (_: Exception)
        {
        }

        val handler = mainHandler
        if (null != handler)
        {
            mainHandler = null
            // Passing null removes every pending post, so no result reaches the main thread after
            // close.
            handler.removeCallbacksAndMessages(null)
        }

        if (openCount <= 0)
        {
            try
            {
                dbHelper?.close()
            }
            catch (_: Exception)
            {
            }
        }

        queryCallbacks.clear()
        itemCallbacks.clear()
        callbacks.clear()
        deleteCallbacks.clear()
    }

    companion object {
        /**
         * Joins the current time in milliseconds and a value from nextInt3, for example
         * "123456@42".
         */
        fun newRequestKey(): String = "${System.currentTimeMillis()}@${AbstractRandom.defaultRandom.nextInt3(10000)}"

        fun readInt(cursor: Cursor, key: String, default: Int = 0): Int
        {
            val columnIndex = cursor.getColumnIndex(key)
            // Callers pass their own fallback, e.g. tag falls back to -1 and contactTag to 1.
            return if (columnIndex != -1 && !cursor.isNull(columnIndex)) cursor.getInt(columnIndex) else default
        }

        fun getDatabasePath(context: Context): String
        {
            // Throws when no writable storage directory is found; otherwise appends the database
            // file name to that directory.
            return ((CloseableUtils.getStorageDir(context, "database"))?.let { CloseableUtils.getWritableDir(it, null)?.absolutePath } ?: throw RuntimeException("找不到可用的存储目录")) + "/user_receive_address.db"
        }
    }

    // Schema version 1; onUpgrade is empty, so no migration runs.
    class AddressDbHelper(context: Context, pathname: String): SQLiteOpenHelper(context, pathname, null, 1) {
        override fun onCreate(db: SQLiteDatabase?) {
            db?.execSQL("CREATE TABLE receive_address(id INTEGER PRIMARY KEY AUTOINCREMENT, latitude REAL NOT NULL, longitude REAL NOT NULL, detail TEXT NOT NULL, contact TEXT NOT NULL, contactTag INTEGER NOT NULL, phone TEXT NOT NULL, tag INTEGER, updateTime LONG NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int)
        {
        }
    }
}
