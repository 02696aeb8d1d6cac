/*
 * Casts the stored target to whatever type its integer code expects and runs one short UI or
 * permission step on it. The write-settings path is split in two: the starting code either reports
 * at once or asks the requester to post its request, and the later code only rechecks. Every
 * outcome is reported through report(), which posts to the requester's main handler and clears its
 * pending flags before calling back.
 */
package work

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.fenlevel.FileSelectAdapter
import app.page.RefreshRecyclerPresenter
import com.calsano.gif_image.GifImageView
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment
import permission.WriteSettingsRequester

/**
 * 按 scopeType 选择的后台/主线程任务。13 开始“修改系统设置”权限请求：已授权则直接回报成功，否则弹框说明；
 * 9 在用户从设置页返回后重新检查并回报结果。2 让换了图源的 GifImageView 重新测量并重绘；
 * 3 让列表回到顶部（不触发刷新）；11 向 FileSelectAdapter 的监听器报告选择模式的变化；
 * 14 让出行发布页的滚动视图回到顶部。
 */
class SettleRunnable(private val scopeType: Int, private val retrofit: Any) : Runnable {

    override fun run() {
        // The code and the target type are tied only here. An unknown code fails with
        // IllegalStateException, and a target of the wrong type fails with ClassCastException,
        // both at run time.
        when (scopeType) {
            2 -> (retrofit as GifImageView).run {
                requestLayout()
                invalidate()
            }
            3 -> (retrofit as RefreshRecyclerPresenter<*, *, *>).scrollToTop(false)
            9 -> recheckWriteSettings(retrofit as WriteSettingsRequester)
            11 -> reportSelectMode(retrofit as FileSelectAdapter)
            // When the scroll view is null, the safe call skips the reset and nothing happens.
            14 -> (retrofit as UserGoingOutPublishFragment).cameraInfo.scrollLayout.scrollView?.scrollTo(0, 0)
            13 -> startWriteSettings(retrofit as WriteSettingsRequester)
            else -> throw IllegalStateException("Unknown scopeType: $scopeType")
        }
    }

    /**
     * Position -1 marks a change that did not come from a row; the first listed file stands in
     * for the item. Nothing is reported while the list is empty.
     */
    private fun reportSelectMode(adapter: FileSelectAdapter) {
        val item = adapter.files?.firstOrNull() ?: return
        adapter.fileListener?.onItemStateChanged(-1, item, adapter.isSelectMode())
    }

    private fun startWriteSettings(requester: WriteSettingsRequester) {
        // Without a context nothing is reported, and the requester's flags stay as they were.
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
            // The second argument names the missing permission only when granted is false.
            requester.resultCallback?.invoke(granted, if (granted) "" else Manifest.permission.WRITE_SETTINGS)
        }
    }

    /**
     * From API 23 (M), writing system settings is a special grant checked through
     * Settings.System.canWrite. Older versions use an ordinary permission check.
     */
    private fun canWriteSettings(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Settings.System.canWrite(context)
        } else {
            ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) ==
                PackageManager.PERMISSION_GRANTED
        }
}
