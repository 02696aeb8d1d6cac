/*
 * A form that creates or edits a receive address. Text watchers copy the detail, contact and phone
 * input into public fields. submit checks location, detail, contact and phone in that order, and
 * stops at the first failure with a prompt and focus. A valid form disables save and writes an
 * AddressInfo through AddressDatabase, using a request key whose callback returns the saved
 * address as JSON to the activity. onViewCreated reads an optional address to edit from the page
 * arguments and pre-fills the form. The database is opened there and closed in onDestroyView.
 */
package norsatix.yoom.solladex.order.fragment

import app.address.AddressDatabase
import app.address.ErrorDispatcher
import app.address.ResultDispatcher
import app.address.SaveAddressQuery
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.m_2
import app.ui.click.ActionClickListener
import app.ui.click.ClickListener
import com.calsano.retrofit_common.fragment.BaseFragment
import app.core.toJson2
import router.LauncherFactory
import app.order.listeners.AddressPoiResultHandler
import app.order.listeners.EndEditorActionListener
import listeners.TagCheckedListener
import shop.cart.AddressInfo
import norsatix.yoom.solladex.order.R
import app.page.PageArgs
import app.page.RouteNavigator
import app.util.PhoneDialer
import app.ui.files.RadioCheckedListener
import views.AddNewReceiveAddressBinding

class AddNewReceiveAddressFragment: BaseFragment(0) {
	companion object {
		const val DEFAULT_STATE = 0
	}

	/**
	 * Both coordinates stay null until they are pre-filled from an edited address or set from
	 * outside; submit opens the location picker while either is null.
	 */
	var latitude: Double? = null
	var longitude: Double? = null
	var detail: String? = null
	var contact: String? = null
	var phone: String? = null
	var contactGenderIndex = -1
	var tagIndex = -1

	private lateinit var mAddressManager: AddressDatabase

	// Editing target
	private var detailsAddress: AddressInfo? = null

	fun submit() {
		// The save button doubles as an in-flight flag: submit disables it before saving, so
		// repeated taps during a save are ignored.
		if (!binding.saveButton.isEnabled) return

		val lat = latitude
		val lon = longitude

		if (lat == null || lon == null) {
			m_2.r1(this, getString(R.string.prompt_add_receive_address_pick_location))

			mSelectLocationLauncher.navigateForResult(AddressPoiResultHandler(this))
			return
		}

		// Trimming makes whitespace-only input such as "  " count as empty.
		val location = detail?.trim()

		if (location.isNullOrEmpty()) {
			binding.editDetail.requestFocus()

			m_2.f1(this, binding.editDetail.hint?.toString())
			return
		}

		val contactTag = contact?.trim()

		if (contactTag.isNullOrEmpty()) {
			binding.editContact.requestFocus()

			m_2.f1(this, binding.editContact.hint?.toString())
			return
		}

		val phoneTag = phone?.trim()

		if (phoneTag == null || !PhoneDialer.PHONE_PATTERN.matches(phoneTag)) {
			binding.editPhone.requestFocus()

			// An empty phone shows the field's hint, while a non-empty phone that fails the
			// pattern shows the phone error text.
			m_2.f1(this,
				if (phoneTag.isNullOrEmpty()) binding.editPhone.hint?.toString() else getString(R.string.prompt_add_receive_address_error_phone))
			return
		}

		binding.saveButton.isEnabled = false

		// An id of 0 marks a new address. Editing passes the existing id.
		val addressInfo = AddressInfo(lat, lon, location, contactTag, phoneTag, contactGenderIndex, tagIndex, detailsAddress?.id ?: 0)

		// A positive id means the save succeeded. The result is a copy carrying that id, so a new
		// address saved as 42 is returned with id 42 rather than 0.
		val onSaved: (Int) -> Unit = { id ->
			if (id > 0) {
				val data = Intent()
				data.putExtra("detailsAddress",
					toJson2(
						addressInfo
						.let { origin ->
							AddressInfo(origin.latitude,
										origin.longitude,
										origin.detail,
										origin.contact,
										origin.phone,
										origin.contactTag,
										origin.tag, id)
						}))

				activity?.setResult(Activity.RESULT_OK, data)

				activity?.finish()
			} else {
				// Re-enabling the button on failure is what allows a retry.
				binding.saveButton.isEnabled = true
				m_2.f1(this, getString(R.string.prompt_add_receive_address_save_fail))
			}
		}

		// The save result is delivered to the callback registered under this key
		val requestKey = AddressDatabase.newRequestKey()
		// The callback is stored before execute, so it is present by the time the dispatchers look
		// up this key.
		mAddressManager.callbacks[requestKey] = onSaved
		mAddressManager.execute(
			SaveAddressQuery(addressInfo, mAddressManager),
			ResultDispatcher(mAddressManager, requestKey),
			ErrorDispatcher(mAddressManager, requestKey))
	}

	/**
	 * Assigned in onViewCreated, so it cannot be used before the view exists.
	 */
	lateinit var mSelectLocationLauncher: RouteNavigator

	lateinit var binding: AddNewReceiveAddressBinding

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		val root = inflater.inflate(R.layout.fragment_add_new_receive_address, container, false)

		// Report the first view missing from the layout
		var missingId = R.id.button_contact_tag_man
		// Each failed lookup leaves the run block with missingId naming that view. Only a full set
		// of views reaches the return of the root.
		run lookup@{
			val contactTagMan = m_2.K(root, missingId) as RadioButton? ?: return@lookup
			missingId = R.id.button_contact_tag_woman
			val contactTagWoman = m_2.K(root, missingId) as RadioButton? ?: return@lookup
			missingId = R.id.button_save
			val saveButton = m_2.K(root, missingId) as Button? ?: return@lookup
			missingId = R.id.button_select_address
			val selectAddressButton = m_2.K(root, missingId) as LinearLayout? ?: return@lookup
			missingId = R.id.button_tag_company
			val tagCompany = m_2.K(root, missingId) as RadioButton? ?: return@lookup
			missingId = R.id.button_tag_home
			val tagHome = m_2.K(root, missingId) as RadioButton? ?: return@lookup
			missingId = R.id.button_tag_school
			val tagSchool = m_2.K(root, missingId) as RadioButton? ?: return@lookup
			missingId = R.id.edit_contact
			val editContact = m_2.K(root, missingId) as EditText? ?: return@lookup
			missingId = R.id.edit_detail
			val editDetail = m_2.K(root, missingId) as EditText? ?: return@lookup
			missingId = R.id.edit_phone
			val editPhone = m_2.K(root, missingId) as EditText? ?: return@lookup
			missingId = R.id.group_contact_tags
			val contactTags = m_2.K(root, missingId) as RadioGroup? ?: return@lookup
			missingId = R.id.group_tags
			val tags = m_2.K(root, missingId) as RadioGroup? ?: return@lookup

			binding = AddNewReceiveAddressBinding(root as LinearLayout, contactTagMan, contactTagWoman,
				saveButton, selectAddressButton, tagCompany, tagHome, tagSchool, editContact,
				editDetail, editPhone, contactTags, tags)

			return binding.root
		}

		// Reached only when one of the lookups above returned null.
		throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
	}

	override fun onDestroyView() {
		// This close pairs with the AddressDatabase created in onViewCreated, so each view gets
		// its own instance.
		mAddressManager.close()

		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Reads the same "detailsAddress" key that submit writes to the result, as JSON decoded
		// into AddressInfo.
		detailsAddress = (agency as PageArgs).getJson(AddressInfo::class.java, "detailsAddress") as AddressInfo?

		mSelectLocationLauncher = LauncherFactory.createLauncher(LauncherFactory.DEFAULT, this)

		mAddressManager = AddressDatabase(requireActivity())

		binding.selectAddressButton.setOnClickListener(ActionClickListener(11, this))

		// The raw text is stored as typed. Trimming and validation happen only in submit.
		binding.editDetail.addTextChangedListener(object: TextWatcher {
			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

			override fun afterTextChanged(s: Editable?) {
				detail = s.toString()
			}
		})

		binding.tags.setOnCheckedChangeListener(TagCheckedListener(this, 0))

		binding.editContact.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				contact = s.toString()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		})

		binding.contactTags.setOnCheckedChangeListener(RadioCheckedListener(1, this))

		// Man is checked as the default. This comes after the listener is attached, and pre-fill
		// below may override it.
		binding.contactTagMan.isChecked = true

		binding.editPhone.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				phone = s.toString()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		})

		binding.editPhone.setOnEditorActionListener(EndEditorActionListener(this, DEFAULT_STATE))

		binding.saveButton.setOnClickListener(ClickListener(9, this))

		// Edit mode: the title switches to the edit string and the fields are filled from the
		// stored address.
		detailsAddress?.run {
			activity?.title = getString(R.string.activity_user_receive_address_edit)

			// The label is needed because AddressInfo's own latitude and longitude would otherwise
			// shadow the fragment's fields.
			this@AddNewReceiveAddressFragment.latitude = this.latitude

			this@AddNewReceiveAddressFragment.longitude = this.longitude

			m_2.X0(binding.editDetail, this.detail)

			// tag 0 is home, 1 company, 2 school; any other value leaves no tag checked.
			with(this.tag) { when(this) {
				0 -> binding.tagHome
				1 -> binding.tagCompany
				2 -> binding.tagSchool
				else -> null }
			}?.isChecked = true

			m_2.X0(binding.editContact, this.contact)

			// contactTag 0 is woman and 1 is man; any other value keeps the man default.
			with(this.contactTag) { when(this) {
				0 -> binding.contactTagWoman
				1 -> binding.contactTagMan
				else -> null }
			}?.isChecked = true

			m_2.X0(binding.editPhone, this.phone)
		}
	}
}
