/*
 * View callback for registration results as a NetResult, plus a DefaultNetResult for the outcomes
 * of SMS-code requests.
 */
package app.account

import app.net.DefaultNetResult
import app.ui.base.PublishTaskView
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.net.NetResult

interface RegisterCallback : PublishTaskView {

    fun onRegisterResult(result: NetResult<LoginUserInfo>)

    fun onError(result: DefaultNetResult)
}
