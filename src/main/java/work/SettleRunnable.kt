package work

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import permission.WriteSettingsRequester

/**
 * 按 scopeType 选择的后台/主线程任务。13 开始“修改系统设置”权限请求：已授权则直接回报成功，否则弹框说明；
 * 9 在用户从设置页返回后重新检查并回报结果。
 */
class SettleRunnable(private val scopeType: Int, private val retrofit: Any) : Runnable {

    override fun run() {
        when (scopeType) {
            9 -> recheckWriteSettings(retrofit as WriteSettingsRequester)
            13 -> startWriteSettings(retrofit as WriteSettingsRequester)
            else -> throw IllegalStateException("Unknown scopeType: $scopeType")
        }
    }

    private fun startWriteSettings(requester: WriteSettingsRequester) {
        val context = requester.context ?: return
        if (canWriteSettings(context)) {
            report(requester, true)
        } else {
            requester.postRequest(true)
        }
    }

    private fun recheckWriteSettings(requester: WriteSettingsRequester) {
        val context = requester.context ?: return
        report(requester, canWriteSettings(context))
    }

    /**
     * 在主线程回报结果；结束的请求可以再次发起。
     */
    private fun report(requester: WriteSettingsRequester, granted: Boolean) {
        requester.mainHandler?.post {
            requester.requested = false
            requester.waitingForResult = false
            requester.resultCallback?.invoke(granted, if (granted) "" else Manifest.permission.WRITE_SETTINGS)
        }
    }

    private fun canWriteSettings(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(context)
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) ==
                PackageManager.PERMISSION_GRANTED
        }
}
