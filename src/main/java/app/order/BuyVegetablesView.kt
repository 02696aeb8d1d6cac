/*
 * View contract that receives one order type's categories from BuyVegetablesPresenter.publish.
 */
package app.order

import app.ui.base.PublishTaskView
import shop.cart.BuyVegetablesTypeItem

interface BuyVegetablesView : PublishTaskView {
    /** 当前类型的商品分类及其商品；请求失败时为空列表 */
    fun setTypes(types: List<BuyVegetablesTypeItem>)
}
