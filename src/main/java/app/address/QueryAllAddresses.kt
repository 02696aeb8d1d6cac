package app.address

import android.database.sqlite.SQLiteDatabase
import shop.cart.AddressInfo

/**
 * Reads every receive_address row into AddressInfo objects, newest first. It uses the database
 * object only for its column readers.
 */
internal class QueryAllAddresses(val database: AddressDatabase): (SQLiteDatabase) -> List<AddressInfo>
{
    override fun invoke(db: SQLiteDatabase): List<AddressInfo>
    {
        val addresses = ArrayList<AddressInfo>()
        // Sorting by updateTime DESC puts the most recently updated address at index 0.
        db.query("receive_address", null, null, null, null, null, "updateTime DESC").use {
            while (it.moveToNext())
            {
                // NULL or missing values fall back as follows: contactTag to 1, tag to -1 and id
                // to 0. An empty table gives an empty list.
                addresses.add(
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
                )
            }
        }
        return addresses
    }
}
