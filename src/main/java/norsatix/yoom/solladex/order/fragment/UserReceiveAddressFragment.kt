/*
 * Lists the user's saved receive addresses from a local address database and lets the user add,
 * edit, delete or pick one. Each query or delete registers a callback in one of the database's
 * callback maps under a fresh request key, and the notify steps passed to execute are built with
 * that same key. Adding and editing both use one route launcher and pass the address as JSON under
 * the "detailsAddress" extra. The adapter is patched in place instead of being reloaded.
 * addressManager and addAddressLauncher are only assigned in onViewCreated, so loads and clicks
 * depend on that having run, and onDestroyView closes the database.
 */
package norsatix.yoom.solladex.order.fragment

import app.address.AddressDatabase
import app.address.DeleteAddressById
import app.address.NotifyAddressListResult
import app.address.NotifyBoolError
import app.address.NotifyBoolResult
import app.address.NotifyEmptyList
import app.address.QueryAllAddresses
import app.order.adapter.ReceiveAddressDelegate
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import shop.cart.AddressInfo
import app.core.getGson
import app.core.toJson
import norsatix.yoom.solladex.common.fragment.OHBaseListFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.ReceiveAddressListItemView
import app.page.RouteNavigator

class UserReceiveAddressFragment : OHBaseListFragment(), ReceiveAddressListItemView.OnAddressListener {
    internal lateinit var addressManager : AddressDatabase
    lateinit var addAddressLauncher : RouteNavigator
    override fun getAdapter(): ReceiveAddressDelegate {
        return ReceiveAddressDelegate(this)
    }

    /** Every page is read straight from the local database; nothing waits on a remote loader. */
    override fun loadPage(page: Int) = onLoadFailed(page)

    /**
     * Despite its name, this is the real loader: code is ignored, and the whole address list goes
     * to onPageResult with the flags true and false. Each call adds one more entry to
     * queryCallbacks.
     */
    override fun onLoadFailed(code: Int) {
        val onLoaded = { value: List<AddressInfo> ->
            onPageResult(value, true, false)
        }
        // The key is what links onLoaded to the NotifyAddressListResult and NotifyEmptyList steps
        // created with it.
        val key = AddressDatabase.newRequestKey()
        addressManager.queryCallbacks[key] = onLoaded
        addressManager.execute(
            QueryAllAddresses(addressManager),
            NotifyAddressListResult(addressManager, key),
            NotifyEmptyList(addressManager, key))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws a NullPointerException if no item view is returned for this layout.
        val itemView = getCameraInfo().getItemView(R.layout.fragment_user_receive_address)!!
        val btnAddAddress = m_2.K(itemView, R.id.button_add_address) as LinearLayout?
        if (btnAddAddress == null) {
            throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(R.id.button_add_address))
        }
        // the layout's root is expected to be a LinearLayout
        (itemView as LinearLayout)
        // When the add route returns, an address parsed from the "detailsAddress" extra is placed
        // at the top of the list. A missing result or extra changes nothing.
        btnAddAddress.setOnClickListener {
            addAddressLauncher.navigateWithExtras(
                extrasInit = {},
                listener = { result ->
                    val added = result.data?.getStringExtra("detailsAddress")?.let { getGson().fromJson(it, AddressInfo::class.java) }
                    if (added != null) {
                        (listAdapter as ReceiveAddressDelegate?)?.prependItems(added)
                    }
                }
            )
        }
        // The click listener reads addAddressLauncher only when clicked, so assigning it after
        // setOnClickListener still comes in time.
        addressManager = AddressDatabase(requireActivity())
        // launched from onEditAddress with the address to edit
        addAddressLauncher = a_2.n(
            this,
            "/RouteOrder/add/receive/address/activity",
            null)
       setEnabled2(true)
    }
    override fun onDestroyView() {
        // The database is closed before super.onDestroyView, and the next onViewCreated creates a
        // new one.
        addressManager.close()
        super.onDestroyView()
    }
    override fun onEditAddress(info: AddressInfo) {
        addAddressLauncher.navigateWithExtras(
            extrasInit = {
                it.putString("detailsAddress", info.toJson())
            },
            listener = {
                it.data?.let { data ->
                   val addressItem = data.getStringExtra("detailsAddress").let { getGson().fromJson(it, AddressInfo::class.java) }
                    // The edited address replaces its old row by moving to the top. For example,
                    // an edited item at position 3 is removed there and prepended at 0. If its id
                    // is no longer in the list, nothing is added.
                    if(addressItem != null) {
                        (listAdapter as ReceiveAddressDelegate?)
                            ?.apply{
                                getItems()?.indexOfFirst { info -> info.id == addressItem.id }?.takeIf { it >= 0 }?.let { pos ->
                                    (getItems() as MutableList<AddressInfo>?)?.removeAt(pos)
                                    notifyItemRemoved(pos)
                                    prependItems(addressItem)
                                }
                            }
                    }
                }
            }
        )
    }
    override fun onSelectAddress(info: AddressInfo) {
        // The address goes back as JSON under the same "detailsAddress" key with RESULT_OK. If the
        // fragment has no activity, no result is set and nothing finishes.
        Intent().apply {
            putExtra("detailsAddress", info.toJson())
            activity?.setResult(Activity.RESULT_OK, this)
        }
        activity?.finish()

    }
    override fun onDeleteAddress(info: AddressInfo) {
        val id = info.id
        // The delete request is built inside the lambda passed to m_2.c1, together with the delete
        // title and prompt strings.
        requireActivity().let { ctx ->
           m_2.c1(
                this,
                ctx,
                getString (R.string.title_user_receiver_address_delete),
                getString (R.string.prompt_user_receiver_address_delete),
                null,
                { _: Any? ->
                    val onDeleted = { success: Boolean ->
                        if (success) {
                            // The row is removed only when the database reports success and the
                            // captured id is still in the list. Otherwise the list is left as it
                            // is.
                            val adapter = listAdapter as ReceiveAddressDelegate?
                            adapter?.getItems()?.indexOfFirst { it.id == id }?.takeIf { it >= 0 }?.let { pos ->
                                (adapter.getItems() as MutableList<AddressInfo>?)?.removeAt(pos)
                                adapter.notifyItemRemoved(pos)
                            }
                        }
                    }
                    val key = AddressDatabase.newRequestKey()
                    addressManager.deleteCallbacks[key] = onDeleted
                    addressManager.execute(
                        DeleteAddressById(id),
                        NotifyBoolResult(addressManager, key),
                        NotifyBoolError(addressManager, key))
                },
                440
           )
        }
    }
    companion object {
        const val NONE: Int = 0
    }
}
