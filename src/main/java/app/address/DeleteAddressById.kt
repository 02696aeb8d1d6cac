/*
 * Deletes one receive_address row by id and returns true when no such row exists afterwards.
 */
package app.address

import android.database.sqlite.SQLiteDatabase

internal class DeleteAddressById(val id: Int): (SQLiteDatabase) -> Boolean
{
    override fun invoke(db: SQLiteDatabase): Boolean
    {
        // A null cursor or an empty count is treated as no row.
        val exists = db.rawQuery("SELECT COUNT(*) FROM receive_address WHERE id=$id", null)?.use {
            it.moveToFirst() && it.getInt(0) > 0
        } ?: false

        // A missing row counts as already deleted
        return !exists || db.delete("receive_address", "id=?", arrayOf(id.toString())) > 0
    }
}
