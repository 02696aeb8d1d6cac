package app.address

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

internal class AddressTimestampUpdater(private val id: Int) : (SQLiteDatabase) -> Boolean {
    override fun invoke(database: SQLiteDatabase): Boolean {
        val values = ContentValues()
        values.put("updateTime", System.currentTimeMillis())
        // True when a row was changed; false means no row has that id.
        return database.update("receive_address", values, "id=?", arrayOf(id.toString())) > 0
    }
}
