/*
 * Handles withdrawals for one rider through WithdrawApi. fetchRecords loads the withdrawal list
 * and wraps it in a NetPage, and reportLocation submits a withdrawal. checkStatus binds a rider
 * and routes the reply through BindRiderCallback, which tags it with type 1 for onChangeResult.
 */
package app.account

import app.ext.getResult
import app.ext.subscribeRequest
import app.net.BaseRepository
import app.net.NetPage
import app.net.PageParams

class WithdrawPresenter : BaseRepository<WithdrawApi, ChangePasswordCallback>(), StatsContract {
    override fun fetchRecords(id: Int, params: PageParams) {
        params["riderId"] = id.toString()
        subscribeRequest(BaseRepository.unwrapData(getResult(api.getWithdrawList(params)))) {
            view?.onDataLoaded(NetPage(list = it))
        }
    }
    override fun reportLocation(amount: Double, riderId: Int, age: Int, params: PageParams) {
        // The amount is sent as Double text, so 100.0 goes out as "100.0"; the age argument is
        // sent as the type field.
        params["amount"] = amount.toString()
        params["riderId"] = riderId.toString()
        params["type"] = age.toString()
        subscribeRequest(getResult(api.submitWithdraw(params))) {
            view?.onError(it)
        }
    }

    override fun checkStatus(code: String, riderId: Int, params: PageParams) {
        params["code"] = code
        params["riderId"] = riderId.toString()
        params["type"] = 1.toString()
        subscribeRequest(getResult(api.bindRider(params)), onSuccess = BindRiderCallback(this))
    }
}
