/*
 * Home screen that ties page loading to readiness, login and profile completion, and keeps an
 * in-progress order presenter refreshing while the screen is visible. onViewCreated inflates the
 * binding, starts a request whose completion sets isReady, builds the route launchers and calls
 * setListener to create the presenter. onResume and onPause start and stop that presenter, and
 * onDestroy closes it.
 */
package com.lorvitra.solladex

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.m_2

import app.core.IoMainTransformer
import app.core.RequestHandler
import app.data.OrderType
import app.data.UserInfo
import app.net.PageParams
import app.page.RouteNavigator
import app.player.listeners.ViewClickListener
import app.ui.click.ActionClickListener
import app.userinfo.UserInfoPresenter
import app.userinfo.UserInfoRefresher
import app.userinfo.UserInfoView
import app.util.AppUtils
import app.util.LoginStore

import com.calsano.swipe_layout.widget.AutoLoadScrollView

import ixredex.OrdersInProcessPresenter

import rx.SchedulerHolder

import home.HomeClickListener

import databinding.PickerBinding

import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment

import io.reactivex.Observable

import router.DatePickerSheet
import router.LauncherFactory
import router.NavigationRouter

/**
 * 显示首页
 */
class HomeFragment : OHBaseMvpScrollFragment(), UserInfoView {
    /**
     * Last non-null user shown. ensureUserInfoComplete reads it, so the field stays null until
     * showUserInfo receives a user.
     */
    private var userInfo: UserInfo? = null

    /**
     * 表示是否已经经过了初始化
     */
    private var isReady = false

    /**
     * 之前刷新布局时的登录状态
     */
    private var lastState : Any? = null


    /**
     * Set before the completion screen opens and never cleared, so the prompt appears at most once
     * per fragment instance.
     */
    private var completeInfoRequested = false
    /**
     * Set only by a RESULT_OK from the completion screen; once it is true, the age check no longer
     * blocks.
     */
    private var infoCompleted = false

    private lateinit var mIxreDexInProcess: OrdersInProcessPresenter


    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        binding = PickerBinding.inflate(layoutInflater, getCameraInfo().scrollLayout.contentLayout, false)
        isViewInScroll(binding.root)

        val context = requireActivity()
        val appContext = context.applicationContext ?: context
        // The Runnable given to the subscriber sets isReady and re-enables the page. Until it
        // runs, ensureLoggedIn returns false.
        Observable.create(RequestHandler(2, appContext)).compose(IoMainTransformer(0))
                .compose(AppUtils.bindLifecycle(lifecycleSubject, SchedulerHolder.DEFAULT))
                .subscribe(RequestHandler(1, Runnable { isReady = true; setEnabled2(true) }))


        // 需要登录
        mLoginLauncher = NavigationRouter.navigateFromFragment(this,
                "/RouteUser/login/activity", DatePickerSheet())

        // 去买菜
        buyVegetablesLauncher = LauncherFactory.create(this, OrderType.BUY_VEGETABLES);
        // 去保洁
        houseKeepingLauncher = LauncherFactory.create(this, OrderType.HOUSE_KEEPING);
        // 去办事
        goingOutLauncher = LauncherFactory.create(this, OrderType.GOING_OUT);
        // 去完善资料
        mCompleteInfoLauncher = NavigationRouter.createCompleteInfoLauncher(this)

        // This creates mIxreDexInProcess, so it must run before onResume, onPause and onDestroy
        // use it.
        setListener()

        // A signed-out user is stored as LoginStore.zeroValue rather than null, so onResume
        // compares two concrete values. For example, logging out turns the current user into
        // zeroValue, which differs from the stored value and triggers a refresh.
        lastState = LoginStore.currentUser ?: LoginStore.zeroValue
    }

    /**
     * 登录状态变化时刷新页面，并恢复订单更新
     */
    override fun onResume() {
        super.onResume()
        val state = LoginStore.currentUser ?: LoginStore.zeroValue
        val userChanged = lastState != state
        if (userChanged) {
            lastState = state
            if (!LoginStore.isLoggedIn) {
                showUserInfo(null)
            }
            setEnabled2(true)
        }

        // Restarts the order refresh that onPause stopped; a new user's orders are fetched at once.
        mIxreDexInProcess.running = true
        m_2.D("IxreDexInProcess", "恢复更新")
        mIxreDexInProcess.scheduleRefresh(userChanged)
    }

    override fun onPause() {
        super.onPause()
        mIxreDexInProcess.running = false
        m_2.D("IxreDexInProcess", "暂停更新")
        // Removes queued messages 1 and 2 from the presenter's handler; the ?. skips this step
        // when the handler is null.
        mIxreDexInProcess.refreshHandler?.removeMessages(1)
        mIxreDexInProcess.refreshHandler?.removeMessages(2)
    }

    override fun getPresenter(): UserInfoPresenter? {
        return UserInfoPresenter()
    }

    override fun initScrollView(scrollView: AutoLoadScrollView?) {
        // to disable
    }

    override fun showUserInfo(userInfo: UserInfo?) {
        finishLoad(true, false)

        if (userInfo == null) {
            return
        }

        this.userInfo = userInfo
        LoginStore.loginListener = userInfo
        if (userInfo.icon != null) {
            AppUtils.loadImage(userInfo.icon, binding.ivUserPicture)
        }
        binding.tvPhone.text = userInfo.phone

        // Runs after each non-null user load, so a user whose age is 0 is prompted as soon as
        // their info arrives.
        ensureUserInfoComplete()
    }

    override fun onDestroy() {
        mIxreDexInProcess.close()
        super.onDestroy()
    }

    /**
     * Returns false when there is no stored user, or when age <= 0 while neither infoCompleted nor
     * m_2.a is set. Example with age 0: the first call passes please_complete_info to m_2.r1,
     * opens the completion screen and returns false; later calls return false without a prompt;
     * after RESULT_OK, calls return true.
     */
    private fun ensureUserInfoComplete(): Boolean {
        val userInfo = userInfo ?: return false
        if (!infoCompleted && userInfo.age <= 0 && !m_2.a) {
            if (completeInfoRequested) {
                return false
            }
            completeInfoRequested = true
            m_2.r1(this, getString(R.string.please_complete_info))
            mCompleteInfoLauncher.navigateForResult { result ->
                completeInfoRequested = true
                if (result.resultCode == Activity.RESULT_OK) {
                    infoCompleted = true
                    setEnabled2(true)
                }
            }
            return false
        }
        return true
    }

    /** 登录界面的跳转逻辑  */
    lateinit var mLoginLauncher: RouteNavigator

    /** 下订单 */
    lateinit var buyVegetablesLauncher: RouteNavigator
    lateinit var houseKeepingLauncher: RouteNavigator
    lateinit var goingOutLauncher: RouteNavigator

    /** 完善资料  */
    lateinit var mCompleteInfoLauncher: RouteNavigator


    /**
     * Returns false before isReady, and also when signed out, after opening login. With an
     * incomplete profile it returns !ignoreCompleteInfo, so loadPage, which passes false, still
     * gets true, while an argument of true gives false.
     */
    fun ensureLoggedIn(ignoreCompleteInfo : Boolean): Boolean {
        if (!isReady) {
            return false
        }

        if (!LoginStore.isLoggedIn) {
            // 登陆逻辑
            mLoginLauncher.navigate(null)
            return false
        }

        if (!ensureUserInfoComplete()) {
            return !ignoreCompleteInfo
        }
        return true
    }

    /**
     * Falls back to the base loadPage when ensureLoggedIn fails. Otherwise it refreshes user info
     * with new PageParams and forces an immediate order refresh.
     */
    override fun loadPage(page: Int) {
        if (!ensureLoggedIn(false)) {
            super.loadPage(page)
            return
        }
        (currentPresenter() as UserInfoRefresher?)?.refresh(PageParams())
        mIxreDexInProcess.scheduleRefresh(true)
    }

    private lateinit var binding: PickerBinding

    /**
     * Must run after binding is inflated, because it wires the four entry views and builds the
     * order presenter on tvOrdersInProcess.
     */
    private fun setListener() {

        binding.llFirstEntry.setOnClickListener(HomeClickListener(this, 0))

        binding.flSecondEntry.setOnClickListener(ViewClickListener(6, this))

        binding.flThirdEntry.setOnClickListener(ActionClickListener(8, this))

        binding.flFourthEntry.setOnClickListener(HomeClickListener(this,1))

        binding.tvPhone.isSelected = true

        mIxreDexInProcess = OrdersInProcessPresenter(this, binding.tvOrdersInProcess)

    }

    companion object {
                const val DEFAULT_FLAG = 0
    }
}
