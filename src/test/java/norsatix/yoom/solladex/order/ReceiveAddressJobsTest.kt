/*
 * Exercises the receive-address screens under Robolectric: the address list, the add form, the map
 * picker's result and the delete confirmation. The first test fills the add form, feeds a PoiItem
 * back as the map result and passes the add screen's result intent to the list. It then opens
 * fresh list activities to check that the address was kept, can be picked as a JSON extra and
 * stays gone after a delete. The second test checks the form's refusals in order: no map point, a
 * short phone number, then an empty phone. rows() finds the address rows in any view tree for both
 * tests.
 */
package norsatix.yoom.solladex.order

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.core.getGson
import app.order.adapter.ReceiveAddressDelegate
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.order.activity.AddNewReceiveAddressActivity
import norsatix.yoom.solladex.order.activity.MapSelectLocationActivity
import norsatix.yoom.solladex.order.activity.UserReceiveAddressActivity
import norsatix.yoom.solladex.order.fragment.AddNewReceiveAddressFragment
import norsatix.yoom.solladex.order.fragment.UserReceiveAddressFragment
import norsatix.yoom.solladex.order.widget.ReceiveAddressListItemView
import norsatix.yoom.solladex.user.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import shop.cart.AddressInfo

@RunWith(RobolectricTestRunner::class)
class ReceiveAddressJobsTest : AppProcess() {

    /**
     * Depth-first search that collects each ReceiveAddressListItemView without looking inside it,
     * so views nested in a row are never returned as rows of their own; any other non-group view
     * yields an empty list.
     */
    private fun rows(view: View): List<ReceiveAddressListItemView> = when (view) {
        is ReceiveAddressListItemView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Each call builds a new activity with an empty intent, so every list opened reads its
     * addresses afresh.
     */
    private fun openList(): Activity = Robolectric.buildActivity(UserReceiveAddressActivity::class.java, Intent()).setup().get()

    /** Waits until the list page has read its addresses from the database. */
    private fun loaded(list: Activity) = assertTrue(waitFor {
        // single() fails unless the activity holds exactly one UserReceiveAddressFragment; the
        // nullable cast lets the wait keep polling until the adapter exists and has its items.
        val page = (list as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<UserReceiveAddressFragment>().single()
        (page.listAdapter as ReceiveAddressDelegate?)?.getItems() != null
    })

    @Test
    fun anAddressAddedWithAMapPointIsListedPickedAndDeleted() {
        val list = openList()
        loaded(list)
        list.findViewById<View>(R.id.button_add_address)!!.performClick()
        // nextStartedActivity hands back the intent the click started; it is used twice below, to
        // build the add screen and to deliver that screen's result to the list.
        val addIntent = shadowOf(list).nextStartedActivity
        assertEquals(AddNewReceiveAddressActivity::class.java.name, addIntent.component!!.className)

        val add = Robolectric.buildActivity(AddNewReceiveAddressActivity::class.java, addIntent).setup().get()
        val form = add.supportFragmentManager.fragments.filterIsInstance<AddNewReceiveAddressFragment>().single()
        form.binding.editContact.setText("王阿姨")
        form.binding.contactTagWoman.isChecked = true
        form.binding.editPhone.setText("13712345678")
        form.binding.tagCompany.isChecked = true
        form.binding.selectAddressButton.performClick()
        val mapIntent = shadowOf(add).nextStartedActivity
        assertEquals(MapSelectLocationActivity::class.java.name, mapIntent.component!!.className)
        // The form's detail text is built from this point: the assertion below expects adName,
        // title and snippet, each followed by a space.
        val poi = PoiItem("B0STAND007", LatLonPoint(22.80764, 108.33883), "南湖公园", "双拥路").apply { adName = "青秀区" }
        shadowOf(add).receiveResult(mapIntent, Activity.RESULT_OK, Intent().putExtra("location", poi))
        assertEquals("青秀区 南湖公园 双拥路 ", form.binding.editDetail.text.toString())

        form.binding.saveButton.performClick()
        // Saving finishes the add screen asynchronously, so the wait comes before its result
        // intent is read.
        assertTrue(waitFor { add.isFinishing })
        // The list learns of the new address only through this result, which is the add screen's
        // own result intent, and the idle lets it refresh before the rows are read.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, shadowOf(add).resultIntent)
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("王阿姨"), rows(list.window.decorView).map { it.findViewById<TextView>(R.id.tv_contact)!!.text.toString() })

        // The address is kept: a new list shows it, and tapping the row picks it for the caller.
        val picker = openList()
        // A fresh list must read the address back on its own, which shows it was kept and not only
        // held by the first list.
        assertTrue(waitFor { rows(picker.window.decorView).size == 1 })
        val row = rows(picker.window.decorView).single()
        assertEquals(listOf("13712345678", "女士"), listOf(R.id.tv_phone, R.id.tv_contact_tag).map { row.findViewById<TextView>(it)!!.text.toString() })
        // The click goes to the row's first child, not the row itself; picking finishes the list
        // at once, so no wait is needed before checking isFinishing.
        row.getChildAt(0).performClick()
        assertTrue(picker.isFinishing)
        // The picked address comes back as JSON in the detailsAddress extra and is parsed with the
        // app's Gson into an AddressInfo.
        val picked = getGson().fromJson(shadowOf(picker).resultIntent.getStringExtra("detailsAddress"), AddressInfo::class.java)
        assertEquals(listOf<Any>("王阿姨", 1, 0, 22.80764), listOf(picked.contact, picked.tag, picked.contactTag, picked.latitude))

        // Delete asks first, then the row goes and stays gone.
        val manager = openList()
        assertTrue(waitFor { rows(manager.window.decorView).size == 1 })
        rows(manager.window.decorView).single().findViewById<View>(R.id.button_delete)!!.performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The row must vanish from this activity, and the fresh list opened after it must also be
        // empty once it has loaded.
        assertTrue(waitFor { rows(manager.window.decorView).isEmpty() })
        val after = openList()
        loaded(after)
        assertTrue(rows(after.window.decorView).isEmpty())
    }

    @Test
    fun anAddressIsSavedOnlyWithAMapPointAndAValidPhone() {
        val add = Robolectric.buildActivity(AddNewReceiveAddressActivity::class.java, Intent()).setup().get()
        val form = add.supportFragmentManager.fragments.filterIsInstance<AddNewReceiveAddressFragment>().single()
        form.binding.editContact.setText("王阿姨")
        form.binding.editPhone.setText("1371234")
        form.binding.saveButton.performClick()
        // With no map point, saving shows this toast and also starts the map picker, which the
        // next line checks.
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast())
        assertEquals(MapSelectLocationActivity::class.java.name, shadowOf(add).nextStartedActivity.component!!.className)

        // Setting the coordinates on the form directly passes the map-point check without the
        // picker, so the phone check is reached next.
        form.latitude = 22.80764
        form.longitude = 108.33883
        form.binding.editDetail.setText("双拥路")
        form.binding.saveButton.performClick()
        // A seven-digit number fails the phone check even though every other field is filled.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        // a blank field is named by its hint
        form.binding.editPhone.setText("")
        form.binding.saveButton.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // None of the refused saves finishes the screen or leaves the save button disabled.
        assertTrue(!add.isFinishing && form.binding.saveButton.isEnabled)
    }
}
