package app.address

import android.database.sqlite.SQLiteDatabase
import shop.cart.AddressInfo

/**
 * Returns the single most recently updated address, or null when the table is empty. Columns map
 * exactly as in QueryAllAddresses.
 */
internal class QueryLatestAddress(val database: AddressDatabase): (SQLiteDatabase) -> AddressInfo?
{
    override fun invoke(db: SQLiteDatabase): AddressInfo?
    {
        // The limit "1" together with updateTime DESC selects only the newest row.
        return db.query("receive_address", null, "", null, null, null, "updateTime DESC", "1").use {
            if (it.moveToFirst())
            {
                AddressInfo(
                    database.readDouble(it, "latitude"),
                    database.readDouble(it, "longitude"),
                    database.readString(it, "detail"),
                    database.readString(it, "contact"),
                    database.readString(it, "phone"),
                    AddressDatabase.readInt(it, "contactTag", 1),
                    AddressDatabase.readInt(it, "tag", -1),
                    AddressDatabase.readInt(it, "id")
                )
            }
            else
            {
                null
            }
        }
    }
}
