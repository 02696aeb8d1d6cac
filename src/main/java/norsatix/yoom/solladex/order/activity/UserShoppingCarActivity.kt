/*
 * Hosts a UserShoppingCarFragment and adds an edit button to the title bar. The fragment registers
 * a FlagCallback through registerCallback and reports the edit state through setActive, which
 * stores editMode and updates the button. While editMode is true, the system back key and the
 * title back button both call the registered listener with false instead of closing the activity.
 * createTitleBar must run before setActive, because setActive reads binding.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.fragment.app.Fragment
import app.camera.listener.StateCallback
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.fragment.UserShoppingCarFragment
import app.page.SiteView
import app.ui.base.TitleBarHost
import app.ui.base.TitleItem
import titlemenu.UserOrderStateBinding
import app.player.listeners.ViewClickListener

class UserShoppingCarActivity: OHBaseInFragmentActivity(), StateCallback {
	companion object DefaultState {
		const val DEFAULT_STATE = 0
	}

	/**
	 * Assigned only in createTitleBar, so setActive throws if the framework calls it before the
	 * title bar is built.
	 */
	private lateinit var binding: UserOrderStateBinding
	@JvmField
	var editModeListener: StateCallback.FlagCallback? = null
	@JvmField
	var editMode = false

	override fun registerCallback(listener: StateCallback.FlagCallback?) { editModeListener = listener }

	/**
	 * The edit button's state is driven by the inverse of active.
	 */
	override fun setActive(active: Boolean) {
		editMode = active
		m_2.a1(binding.buttonEdit as TextView, !active)
	}

	override fun getFragment(): Fragment {
		val extras = intent.extras
		val args = Bundle()

		if (extras != null && !extras.isEmpty) args.putAll(extras)

		return UserShoppingCarFragment::class.java.newInstance().apply { arguments = args }
	}

	override fun createTitleBar(): TitleBarHost {
		val host = super.createTitleBar()!!

		val menuView = layoutInflater.inflate(R.layout.title_menu_view_user_shopping_car, null)

		val buttonEditId = R.id.button_edit
		// A null lookup aborts with the resource name of button_edit, so a layout change fails
		// when the screen opens rather than later.
		val buttonEdit = m_2.K(menuView, buttonEditId) as TextView?
			?: throw NullPointerException("Missing required view with ID: " + menuView.resources.getResourceName(buttonEditId))

		binding = UserOrderStateBinding(menuView as LinearLayout, buttonEdit)

		(binding.buttonEdit as TextView).setOnClickListener(ViewClickListener(7, this))

		host.setTabAdapter(SiteView(binding.root as LinearLayout, TitleItem.Alignment.RIGHT))

		return host
	}

	override fun onBackPressed() {
		// If edit mode is on and no listener is registered, nothing happens and the activity stays
		// open.
		if (editMode) editModeListener?.onChanged(false) else super.onBackPressed()
	}

	override fun onTitleBackClicked(view: View) { onBackPressed() }
}
