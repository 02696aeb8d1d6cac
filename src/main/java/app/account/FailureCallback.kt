/*
 * View callback with a single hook that receives a failed DefaultNetResult.
 */
package app.account

import app.net.DefaultNetResult
import app.ui.base.PublishTaskView

interface FailureCallback : PublishTaskView {
    fun onFailure(result: DefaultNetResult)
}
