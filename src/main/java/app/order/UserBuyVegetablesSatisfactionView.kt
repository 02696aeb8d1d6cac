/*
 * The view side of the rating page, told how the submitted score fared.
 */
package app.order

import app.net.DefaultNetResult
import app.ui.base.PublishTaskView

interface UserBuyVegetablesSatisfactionView : PublishTaskView {
    /** 评价的结果；请求失败时 code 为 -1 */
    fun onSubmitResult(result: DefaultNetResult)
}
