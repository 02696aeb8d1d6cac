/*
 * Shows a rider's withdrawal records as a paged list through WithdrawPresenter. loadPage asks
 * fetchRecords for the cached rider's id, and onDataLoaded hands each page's list and hasNextPage
 * to onPageResult. The fragment listens to RiderInfoService between onViewCreated and
 * onDestroyView.
 */
package norsatix.yoom.solladex.user.fragment

import android.os.Bundle
import android.view.View
import app.account.ChangePasswordCallback
import app.account.StatsContract
import app.account.WithdrawPresenter
import app.data.RiderInfo
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import app.order.adapter.MultiTypeItemDelegate
import app.rider.RiderInfoService
import norsatix.yoom.solladex.common.fragment.OHBaseMvpListFragment
import cashout.CashOutItem
import router.NavigationRouter

class RiderCashOutListFragment : OHBaseMvpListFragment(), ChangePasswordCallback, RiderInfoService.RiderInfoListener {

	lateinit var rideInfoManager: RiderInfoService

	/**
	 * When rider info is cached, a page load fetches the records of that rider; otherwise the base
	 * handles the page.
	 */
	override fun loadPage(page: Int) {
		val rideInfo = rideInfoManager.getInfo()
		if (rideInfo == null) {
			super.loadPage(page)
			return
		}
		(presenter3 as StatsContract?)?.fetchRecords(rideInfo.id, PageParams())
	}

	override fun getAdapter() = MultiTypeItemDelegate(2)

	override fun getPresenter() = WithdrawPresenter()

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// loadPage reads this lateinit property, so any load before this assignment would throw
		// UninitializedPropertyAccessException.
		rideInfoManager = NavigationRouter.getRiderInfoService()
		rideInfoManager.addOnRiderInfoListener(this)
		setEnabled2(true)
	}

	override fun onDataLoaded(page: NetPage<CashOutItem>) = onPageResult(page.list, true, page.hasNextPage)

	override fun onChangeResult(type: Int, result: DefaultNetResult) = Unit

	override fun onError(result: DefaultNetResult) {

	}

	override fun onDestroyView() {
		rideInfoManager.removeOnRiderInfoListener(this)
		super.onDestroyView()
	}

	/**
	 * Null info is ignored. Any non-null info reloads the list.
	 */
	override fun onRiderInfoChanged(rideInfo: RiderInfo?) {
		if (rideInfo == null) return
		setEnabled2(true)
	}
}
