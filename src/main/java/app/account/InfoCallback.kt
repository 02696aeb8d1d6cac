package app.account

import app.data.RiderInfo
import app.ui.base.PublishTaskView

/**
 * Single-method view callback that receives the RiderInfo, or null when the lookup failed.
 */
interface InfoCallback : PublishTaskView {
  fun onInfoCall(info: RiderInfo?)
}
