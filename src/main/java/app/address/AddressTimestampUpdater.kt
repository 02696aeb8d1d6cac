package app.address

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Lambda

internal class AddressTimestampUpdater(private val id: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val database: SQLiteDatabase = o as SQLiteDatabase
        val values = ContentValues()
        values.put("updateTime", System.currentTimeMillis())
        // Returns the number of rows changed, so 0 means no row has that id.
        return database.update("receive_address", values, "id=?", arrayOf(id.toString()))
    }
}
