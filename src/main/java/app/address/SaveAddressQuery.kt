/*
 * Saves an AddressInfo into receive_address as an upsert and returns the row's id, or -1 when
 * nothing was written. A positive info.id whose row exists is updated in place. Anything else is
 * inserted, and its id is read back through the new rowid.
 */
package app.address

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import kotlin.jvm.internal.Lambda
import shop.cart.AddressInfo

internal class SaveAddressQuery(private val info: AddressInfo, private val addressDatabase: AddressDatabase) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        val database: SQLiteDatabase = o as SQLiteDatabase
        var exists = false
        // Ids of zero or less skip the lookup and always insert a new row.
        if (info.id > 0) {
            val cursor = database.rawQuery("SELECT COUNT(*) FROM receive_address WHERE id=" + info.id, null)
            cursor.use {
                exists = cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0
            }
        }
        val values = ContentValues()
        values.put("latitude", info.latitude)
        values.put("longitude", info.longitude)
        values.put("detail", info.detail)
        values.put("contact", info.contact)
        values.put("contactTag", info.contactTag)
        values.put("phone", info.phone)
        values.put("tag", info.tag)
        values.put("updateTime", System.currentTimeMillis())

        var newId = -1
        if (exists) {
            if (database.update("receive_address", values, "id=?", arrayOf(info.id.toString())) > 0) {
                newId = info.id
            }
        } else {
            val rowId = database.insert("receive_address", null, values)
            if (rowId != -1L) {
                // insert returns the rowid, so the id column is read back for that row; an update
                // that touches no row leaves -1.
                val cursor = database.rawQuery("SELECT id FROM receive_address WHERE rowid=$rowId", null)
                cursor.use {
                    if (cursor.moveToFirst()) {
                        newId = AddressDatabase.readInt(cursor, "id")
                    }
                }
            }
        }
        return newId
    }
}
