/*
 * Sends the rounded star rating of an order to the comment request and reports the outcome to the
 * view. Both the server's result and a request error arrive through onSubmitResult.
 */
package app.order

import app.data.OrderInfo
import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import app.ui.base.Presenter
import kotlin.math.roundToInt

class UserBuyVegetablesSatisfactionPresenter : BaseRepository<OrderApiService, UserBuyVegetablesSatisfactionView>(),
    Presenter<UserBuyVegetablesSatisfactionView> {

    /** 评分取星级四舍五入后的整数（1-5），不到 1 星时只提示 */
    fun submit(order: OrderInfo, rating: Float) {
        // roundToInt rounds halves up. A rating of 0.4 gives 0 and is refused, while 0.5 gives 1
        // and is sent.
        val score = rating.roundToInt()
        if (score < 1) {
            showMessage("请选择评分")
            return
        }
        val params = PageParams()
        params["orderId"] = order.id.toString()
        params["score"] = score.toString()
        subscribeRequest(this, toObservable(this, service().commentOrder(params)),
            {
                view?.onSubmitResult(DefaultNetResult(-1, it.message))
            },
            {
                view?.onSubmitResult(it)
            }
        )
    }
}
