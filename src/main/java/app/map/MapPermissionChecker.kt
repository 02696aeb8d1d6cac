/*
 * Runs a two-step gate before the map is used: first a WriteSettingsRequester prompt, then a
 * PermissionRequester request, and reports true or false once to the latest callback.
 * checkPrivacy() calls itself again after each step and uses the privacyShown and privacyAgreed
 * flags to skip steps already done, so later calls answer true at once. On a grant it also marks
 * the map SDK privacy as shown and agreed.
 */
package app.map

import android.content.Context
import androidx.activity.result.ActivityResultCaller
import androidx.appcompat.widget.m_2
import androidx.fragment.app.FragmentActivity
import app.camera.info.CameraInfoProvider
import com.amap.api.maps.MapsInitializer
import norsatix.yoom.solladex.order.R
import permission.PermissionRequester
import permission.WriteSettingsRequester

class MapPermissionChecker(
    activity: FragmentActivity,
    ktActivity: CameraInfoProvider,
    resultCaller: ActivityResultCaller,
    permissions: Array<String>
) {

    private var context: Context? = activity
    private var resultCallback: ((Boolean) -> Unit)? = null
    private var privacyShown = false
    private var privacyAgreed = false
    val activityChecker = WriteSettingsRequester(activity, ktActivity)
    val permissionRequester = PermissionRequester(activity, ktActivity, resultCaller, permissions)

    fun checkPrivacy(callback: (Boolean) -> Unit) {
        this.resultCallback = callback
        if (!privacyShown) {
            // The prompt counts as shown whatever its outcome, and the stored callback, which may
            // have been replaced meanwhile, drives the next pass.
            activityChecker.launchRequest { _, _ ->
                privacyShown = true
                this.resultCallback?.let { checkPrivacy(it) }
            }
            return
        }
        if (!privacyAgreed) {
            // Only a grant sets privacyAgreed; a denial shows a message and reports false, so the
            // next call asks again.
            permissionRequester.launchRequest { granted, _ ->
                if (granted) {
                    privacyAgreed = true
                    // 设置 Map sdk 的 隐私协议
                    try {
                        context?.let {
                            MapsInitializer.updatePrivacyShow(it, true, true)
                            MapsInitializer.updatePrivacyAgree(it, true)
                        }
                    } catch (ex: Exception) {
                        m_2.y1("MapPermissionCheckerImpl", "MapCreateTask: ${ex.message}")
                    }
                    this.resultCallback?.let {
                        checkPrivacy(it)
                    }
                    return@launchRequest
                }
                val message = context?.getString(R.string.prompt_rider_no_locate_permission)
                context?.let {
                    m_2.s1(it, message, 0)
                }
                try {
                    this.resultCallback?.invoke(false)
                } finally {
                    this.resultCallback = null
                }
            }
            return
        }
        // Both steps are done, so the answer is given synchronously and the stored callback is
        // cleared.
        try {
            callback.invoke(true)
        } finally {
            this.resultCallback = null
        }
    }
}
