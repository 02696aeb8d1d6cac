/*
 * Presenter contract: load a housekeeping order, then confirm its service ended.
 */
package app.order

import app.net.PageParams
import app.ui.base.Presenter

interface HouseKeepingEndPresenter : Presenter<HouseKeepingEndView> {
    fun loadOrder(orderId: Int)
    /** 确认服务结束，params 须带 orderId */
    fun submit(params: PageParams)
}
