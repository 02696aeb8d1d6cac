/*
 * View contract that receives the housekeeping categories from HouseKeepingPresenterImpl.loadPage.
 */
package app.order

import app.ui.base.PublishTaskView
import shop.cart.BuyVegetablesTypeItem

interface HouseKeepingView : PublishTaskView {
    /** 居家服务的分类及其服务项目；请求失败时为空列表 */
    fun showTypes(types: MutableList<BuyVegetablesTypeItem>)
}
