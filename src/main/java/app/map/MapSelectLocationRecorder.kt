/*
 * Owns a lazily opened SQLite database of selected POI records, a single worker thread and a
 * main-thread handler, and delivers loaded lists to a one-shot callback. getDatabase() creates the
 * helper and the writable database on demand, and closeDatabase() closes the connection only when
 * openCount is zero. close() shuts the worker down, drops posted messages, closes the database and
 * forgets the callback. After close(), context is null and the helper is gone, so getDatabase()
 * returns null.
 */
package app.map

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.m_2
import androidx.fragment.app.FragmentActivity
import com.amap.api.services.core.PoiItem
import app.log.CloseableUtils
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MapSelectLocationRecorder(activity: FragmentActivity) : Closeable {

    /**
     * Used as both the table name and the database file name.
     */
    @JvmField
    val tableName = "map_select_location_list" + false
    /** 限制在单线程上执行数据库操作 */
    @JvmField
    var executor: ExecutorService? = Executors.newSingleThreadExecutor()
    @JvmField
    var handler: Handler? = Handler(Looper.getMainLooper())
    @JvmField
    var context: Context? = activity
    var databaseHelper: DatabaseHelper? = null
    @JvmField
    var database: SQLiteDatabase? = null

    /**
     * While this is above zero, closeDatabase() leaves the connection open.
     */
    @JvmField
    var openCount = 0
    var listCallback: ((List<Pair<PoiItem, String>>) -> Unit)? = null

    /**
     * Declared inner so onCreate can read tableName; schema version 1 with no upgrade steps.
     */
    inner class DatabaseHelper(context: Context, name: String?) :
        SQLiteOpenHelper(context, name, null, 1) {

        override fun onCreate(db: SQLiteDatabase?) {
            var sql = "CREATE TABLE $tableName"
            sql += "("
            sql += "id INTEGER PRIMARY KEY AUTOINCREMENT, " // id列（主键，自增）
            sql += "mid TEXT NOT NULL, "
            sql += "json TEXT, "
            sql += "details TEXT, "
            sql += "time LONG" // time列（long）
            sql += ")"
            db?.execSQL(sql)
        }

        override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        }
    }

    // 结果回调只触发一次
    fun deliverResult(items: List<Pair<PoiItem, String>>) {
        // Cleared before the call, so later deliveries do nothing until a new callback is set.
        val callback = listCallback
        if (callback != null) {
            listCallback = null
            callback(items)
        }
    }

    fun closeDatabase() {
        try {
            // A positive openCount returns early, but the finally block still drops the helper.
            if (openCount > 0) return
            val db = database ?: return
            database = null
            // Any open transaction is ended before the connection is closed.
            if (db.inTransaction()) {
                db.endTransaction()
            }
            db.close()
        } catch (ex: Exception) {
        } finally {
            databaseHelper = null
        }
    }

    fun getDatabase(): SQLiteDatabase? {
        if (databaseHelper == null) {
            // Checked again inside the lock so concurrent callers create only one helper.
            synchronized(this) {
                if (databaseHelper == null) {
                    // Prefers the application context, and returns null once close() has cleared
                    // context.
                    var context = context?.applicationContext ?: context ?: return null
                    // The file sits in the "database" directory given by CloseableUtils; with no
                    // directory there is no database.
                    val path = CloseableUtils.getDirectory(context, "database")?.let {
                        "${it.absolutePath}/${tableName}.db"
                    } ?: return null
                    m_2.D("MapSelectLocationRecorder", "getDatabase: ${path}")
                    databaseHelper = DatabaseHelper(context, path)
                }
            }
        }
        if (database == null) {
            synchronized(this) {
                if (database == null) {
                    // The writable database is opened on first use after the helper exists.
                    database = databaseHelper?.writableDatabase
                }
            }
        }
        return database
    }

    fun endTransactionSafely(database: SQLiteDatabase) {
        try {
            // After close(), the database is closed instead of only ending the transaction.
            if (context == null) {
                closeDatabase()
                return
            }
            if (database.inTransaction()) {
                database.endTransaction()
            }
        } catch (exception: Exception) {
            m_2.y1("MapSelectLocationRecorder", "endTransaction: ${exception.message}")
        }
    }

    override fun close() {
        if (context == null) return
        context = null
        // 关闭线程池
        try {
            val executor = executor
            if (executor != null) {
                this.executor = null
                // Only shutdown() is called here, so tasks already queued still run.
                executor.shutdown()
            }
        } catch (ex: Exception) {
        }
        val handler =handler
        if (handler != null) {
            this.handler = null
            handler.removeCallbacksAndMessages(null)
        }
        closeDatabase()
        listCallback = null
    }

    companion object {
        /** Hands loaded records to [recorder], as the worker tasks post them. */
        @JvmStatic
        fun deliverResult(recorder: MapSelectLocationRecorder, items: List<Pair<PoiItem, String>>) {
            recorder.deliverResult(items)
        }
    }
}
