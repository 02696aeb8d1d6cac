/*
 * Presenter contract bound to a ChangePasswordCallback view, declaring three requests that each
 * also take a PageParams.
 */
package app.account

import app.net.PageParams
import app.ui.base.Presenter

interface StatsContract : Presenter<ChangePasswordCallback> {
    fun checkStatus(phone: String, type: Int, params: PageParams)
    fun reportLocation(location: Double, mode: Int, level: Int, params: PageParams)
    fun fetchRecords(page: Int, params: PageParams)
}
