/*
 * Presenter contract for the housekeeping service catalog page.
 */
package app.order

import app.net.PageParams
import app.ui.base.Presenter

interface HouseKeepingPresenter : Presenter<HouseKeepingView> {
    /** 加载居家服务的分类与服务项目 */
    fun loadPage(params: PageParams)
}
