/*
 * Presenter that loads SMS settings, creates orders and pays them through PayApi, and forwards
 * user-info changes to the attached PaymentView. attachView must run first, because it resolves
 * the user info service and registers the listener. setRetaining removes that listener later. Each
 * request reports to the view, and on failure it passes null to the matching callback.
 */
package payment

import app.net.OrderDataSource
import app.net.PageParams
import app.rider.UserInfoService
import app.rider.UserInfoService.UserInfoListener
import app.ui.base.PublishTaskView
import app.data.OrderGenRequest
import app.data.UserInfo
import router.NavigationRouter

class PaymentPresenter : OrderDataSource(), PaymentActions, UserInfoListener {
    private fun paymentView(): PaymentView? {
        return getAttachedView() as PaymentView?
    }

    // 用户信息服务
    private lateinit var mUserInfoService: UserInfoService

    /**
     * Throws ClassCastException unless the view is a PaymentView.
     */
    override fun attachView(view: PublishTaskView) {
        super.attachView(view as PaymentView)
        // 获取用户信息提供者
        mUserInfoService = NavigationRouter.navigate("/RouteUser/global/user/info/service") as UserInfoService
        // 监听用户信息变化
        mUserInfoService.addOnUserInfoChangeListener(this, this)
    }


    /**
     * Pushes the changed user info to the view with no error text.
     */
    override fun onUserInfoChanged(userInfo: UserInfo) {
        paymentView()?.onUserInfoCall(userInfo,null)
    }

    /**
     * The params are not used, and the reload is forced with true.
     */
    override fun refreshUserInfo(params: PageParams) {
        // 刷新用户信息
        mUserInfoService.loadInfo(true)
    }

    override fun loadSmsSetting() {
        subscribeRequest(this, toObservable(this,createApiService().smsSetting).unwrapResults(),
            onError = {
                paymentView()?.onSmsSettingLoaded(null)
            }) {
            paymentView()?.onSmsSettingLoaded(it)
        }
    }

    override fun generateOrder(data: OrderGenRequest?) {
        subscribeRequest(this, toObservable(this,createApiService().generateOrder(data)).unwrapResults(),
            onError = {
                showMessage(it.message)
                paymentView()?.onOrderGenerated(null)
            }) {
            paymentView()?.onOrderGenerated(it)
        }
    }

    /**
     * The payType is sent as text, so 2 becomes "2", next to orderId in the form fields.
     */
    override fun payOrder(payType: Int, orderId: String, params: PageParams) {
        params.putOrRemove("orderId", orderId)
        params.putOrRemove("payType", payType.toString())

        subscribeRequest(this, toObservable(this,createApiService().payOrder(params)).unwrapResults(),
            onError = {
                showMessage(it.message)
                paymentView()?.onPayResult(null)
            }) {
            paymentView()?.onPayResult(it)
        }
    }

    /**
     * Requires a prior attachView, because the lateinit service is otherwise uninitialized.
     */
    override fun setRetaining(release: Boolean) {
        super.setRetaining(release)
        mUserInfoService.removeOnUserInfoChangeListener(this)
    }

}
