package app.account

import app.data.RiderInfo
import app.ui.base.PublishTaskView

/**
 * Single-method view callback that receives a non-null RiderInfo.
 */
interface InfoCallback : PublishTaskView {
  fun onInfoCall(info: RiderInfo)
}
