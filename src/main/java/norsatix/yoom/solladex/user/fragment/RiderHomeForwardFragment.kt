/*
 * Shows the rider home panel: a name line and an upgrade description filled from RiderInfoService,
 * plus a button handled by RiderClickListener. The fragment subscribes to rider info changes in
 * onViewCreated and unsubscribes in onDestroyView. On a load error it checks the login state
 * first, then falls back to cached rider info, drawing it through the same onRiderInfoChanged used
 * by the listener.
 */
package norsatix.yoom.solladex.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.account.EmptyPresenter2
import app.account.LoginRequiredEvent
import app.data.RiderInfo
import app.rider.RiderInfoService
import app.ui.base.Presenter
import app.ui.base.PublishTaskView
import app.util.LoginStore
import app.views.PanelViewHolder
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.user.R
import org.greenrobot.eventbus.EventBus
import actions.RiderClickListener
import router.NavigationRouter

class RiderHomeForwardFragment : OHBaseMvpScrollFragment(), PublishTaskView, RiderInfoService.RiderInfoListener{

	lateinit var viewBinding: PanelViewHolder
	lateinit var rideInfoManager: RiderInfoService

	override fun getPresenter(): Presenter<*> = EmptyPresenter2()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Inflated with the base scroll view as parent for its layout params but not attached
		// (attachToRoot false).
		val root = layoutInflater.inflate(R.layout.fragment_rider_home_forward, getBaseBinding().scrollLayout.scrollView, false)
		// Each lookup below throws this, naming the resource, so a layout missing any id fails
		// right here.
		fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
		// Bind the views of fragment_rider_home_forward
		val buttonWantOrder = m_2.K(root, R.id.button_want_order) as Button? ?: throw missingView(R.id.button_want_order)
		val tvCurrentExperience = m_2.K(root, R.id.tv_current_experience) as TextView? ?: throw missingView(R.id.tv_current_experience)
		val tvCurrentLevel = m_2.K(root, R.id.tv_current_level) as TextView? ?: throw missingView(R.id.tv_current_level)
		val tvName = m_2.K(root, R.id.tv_name) as TextView? ?: throw missingView(R.id.tv_name)
		val tvNextLevel = m_2.K(root, R.id.tv_next_level) as TextView? ?: throw missingView(R.id.tv_next_level)
		val tvRiderLevel = m_2.K(root, R.id.tv_rider_level) as TextView? ?: throw missingView(R.id.tv_rider_level)
		val tvRiderScore = m_2.K(root, R.id.tv_rider_score) as TextView? ?: throw missingView(R.id.tv_rider_score)
		val tvTotalExperience = m_2.K(root, R.id.tv_total_experience) as TextView? ?: throw missingView(R.id.tv_total_experience)
		val tvUpgradeDescription = m_2.K(root, R.id.tv_upgrade_description) as TextView? ?: throw missingView(R.id.tv_upgrade_description)
		// The layout root must be a FrameLayout; any other root type fails this cast with
		// ClassCastException.
		val layout = root as FrameLayout
		viewBinding = PanelViewHolder(layout, buttonWantOrder, tvCurrentExperience, tvCurrentLevel, tvName, tvNextLevel,
				tvRiderLevel, tvRiderScore, tvTotalExperience, tvUpgradeDescription)
		isViewInScroll(layout)
		// Registered here and removed in onDestroyView. onLoadError also reads it, so a load
		// before this point would throw UninitializedPropertyAccessException.
		rideInfoManager = NavigationRouter.getRiderInfoService()
		rideInfoManager.addOnRiderInfoListener(this)
		viewBinding.submitButton.setOnClickListener(RiderClickListener())
		setEnabled2(true)
	}

	override fun initScrollView(scrollView: AutoLoadScrollView?) = Unit

	/**
	 * When logged out, loading stops and a LoginRequiredEvent is posted. When logged in, cached rider
	 * info is shown at once and the load ends as a success; with no rider info it ends as a failure.
	 */
	override fun onLoadError(errorCode: Int) {
		if (!LoginStore.isLoggedIn){
			finishLoad(false, false)
			EventBus.getDefault().post(LoginRequiredEvent())
			return
		}
		val info = rideInfoManager.getInfo()
		if (info == null){
			// Logged in but nothing cached: the load still finishes, without drawing anything.
			finishLoad(false, false)
		} else {
			onRiderInfoChanged(info)
			finishLoad(true, false)
		}
	}

	override fun onDestroyView() {
		rideInfoManager.removeOnRiderInfoListener(this)
		super.onDestroyView()
	}

	override fun onRiderInfoChanged(info: RiderInfo?) {
		// The name is preferred. A null or empty name shows the phone instead, and null info
		// clears the text. For example, a name of "" shows the phone. The description below uses
		// defaultLevel (0) whatever the info holds.
		viewBinding.descText.text = if (info == null) null else if (!info.name.isNullOrEmpty()) info.name else info.phone
		(viewBinding.actionView as TextView).text = getString(R.string.text_rider_upgrade_experience_description, defaultLevel)
	}

	companion object {
		private const val defaultLevel = 0
	}
}
