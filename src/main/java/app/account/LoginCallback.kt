/*
 * View callback for login: the full NetResult once login ends, plus a DefaultNetResult for
 * SMS-code requests.
 */
package app.account

import app.net.DefaultNetResult
import app.ui.base.PublishTaskView
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.net.NetResult

interface LoginCallback : PublishTaskView {

    fun onLoginResult(result: NetResult<LoginUserInfo>)

    fun onError(result: DefaultNetResult)
}
