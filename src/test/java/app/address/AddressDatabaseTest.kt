/*
 * Drives the address database through its execute entry point. Each helper registers a callback
 * under a fresh request key in the matching callback map, and pairs the query with a result
 * dispatcher and an error dispatcher. await blocks each helper by idling the Robolectric main
 * looper until the posted answer lands. The single test walks through save, list, latest,
 * timestamp update, edit by id and delete. It checks the ordering, and that deleting a row that no
 * longer exists still reports true.
 */
package app.address

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorvitra.solladex.AppProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import shop.cart.AddressInfo

@RunWith(RobolectricTestRunner::class)
class AddressDatabaseTest : AppProcess() {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val database = AddressDatabase(activity)

    @After
    fun close() = database.close()

    /** Runs the main looper until the database thread has posted the result. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // A private sentinel tells "no answer yet" apart from a callback that really delivers
        // null, as latest() can.
        var result: Any? = NONE
        start { result = it }
        // Polls at most 1000 rounds of 10 ms, about ten seconds. If nothing arrives, NONE comes
        // back and the caller fails on the unexpected value.
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result !== NONE) break
            Thread.sleep(10)
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private fun save(info: AddressInfo): Int = await { done ->
        val key = AddressDatabase.newRequestKey()
        database.callbacks[key] = done
        database.execute(SaveAddressQuery(info, database), ResultDispatcher(database, key), ErrorDispatcher(database, key))
    }

    private fun listAll(): List<AddressInfo> = await { done ->
        val key = AddressDatabase.newRequestKey()
        database.queryCallbacks[key] = done
        database.execute(QueryAllAddresses(database), NotifyAddressListResult(database, key), NotifyEmptyList(database, key))
    }

    private fun latest(): AddressInfo? = await { done ->
        val key = AddressDatabase.newRequestKey()
        database.itemCallbacks[key] = done
        database.execute(QueryLatestAddress(database), NotifyAddressResult(database, key), NotifyNullAddress(database, key))
    }

    private fun delete(id: Int): Boolean = await { done ->
        val key = AddressDatabase.newRequestKey()
        database.deleteCallbacks[key] = done
        database.execute(DeleteAddressById(id), NotifyBoolResult(database, key), NotifyBoolError(database, key))
    }

    @Test
    fun savesListsPicksEditsAndDeletesReceiveAddresses() {
        val home = save(AddressInfo(30.27, 120.15, "西湖区文三路 1 号", "张三", "13800000001", 1, 0, 0))
        // The short pause keeps the two saves apart in time, so the newest-first order checked
        // below does not depend on equal times.
        Thread.sleep(5)
        val office = save(AddressInfo(30.28, 120.16, "滨江区江南大道 2 号", "李四", "13800000002", 0, 1, 0))
        assertTrue(home > 0 && office > home)

        // Newest first; the stored fields come back as saved.
        val all = listAll()
        assertEquals(listOf(office, home), all.map { it.id })
        // Equality with the saved values, plus the returned id as the last argument, shows that
        // the row comes back unchanged and that the zero passed on save was replaced by the
        // generated id.
        assertEquals(AddressInfo(30.27, 120.15, "西湖区文三路 1 号", "张三", "13800000001", 1, 0, home), all[1])
        assertEquals(office, latest()!!.id)

        // Picking an address moves it to the top, as the publish screen does.
        Thread.sleep(5)
        // The updater's result goes straight to await's callback, and errors go to
        // IgnoreErrorCallback. An error therefore leaves await polling until it runs out.
        assertEquals(true, await<Any?> { done -> database.execute(AddressTimestampUpdater(home), done, IgnoreErrorCallback) })
        assertEquals(home, latest()!!.id)

        // Saving with an existing id edits that row instead of adding one.
        assertEquals(office, save(all[0].copy(phone = "13900000002")))
        assertEquals(2, listAll().size)
        assertEquals("13900000002", listAll().first { it.id == office }.phone)

        assertTrue(delete(home))
        assertEquals(listOf(office), listAll().map { it.id })
        // A missing row counts as already deleted.
        assertTrue(delete(home))
    }

    private companion object {
        val NONE = Any()
    }
}
