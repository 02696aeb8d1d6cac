package app.account

import app.net.DefaultNetResult
import app.ui.base.PublishTaskView

/**
 * View of the bind-card and bind-Alipay pages. Both methods receive successes and failures alike.
 */
interface BindAccountCallback : PublishTaskView {

    fun onSmsCodeResult(result: DefaultNetResult)

    fun onBindResult(result: DefaultNetResult)
}
