/*
 * Robolectric tests of what PermissionRequester does after fine location is denied. Its host is a
 * MainCallbacks Proxy, handed over through a CameraInfoProvider, that records the showAlert
 * arguments. Each test then reads the dialog's labels and runs one of its actions itself: either
 * the settings action followed by a grant in the application shadow, or cancel.
 */
package permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import app.camera.info.CameraInfoProvider
import app.ui.base.AlertDialogHost
import app.ui.base.MainCallbacks
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest : AppProcess() {
    private val permission = Manifest.permission.ACCESS_FINE_LOCATION
    private val controller = Robolectric.buildActivity(FragmentActivity::class.java).create()
    private val activity = controller.get()
    private val results = ArrayList<Pair<Boolean, String>>()

    /** The dialog the requester asks its host to show: (message, first button, first action, second button, second action). */
    private var dialog: List<Any?>? = null
    /**
     * Every call to the host returns null. For showAlert, arguments 1 through 5 are kept and
     * argument 0 is dropped, because the end of subList is exclusive.
     */
    private val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainCallbacks::class.java)) { _, method, args ->
        if (method.name == "showAlert") dialog = args.toList().subList(1, 6)
        null
    } as MainCallbacks
    private val requester = PermissionRequester(activity, object : CameraInfoProvider {
        override fun getCameraInfo() = host
    }, activity, arrayOf(permission))

    /**
     * Fifty rounds of idling the main looper with 5 ms sleeps, about 250 ms in all, so work that
     * reaches the main thread late still runs before the checks.
     */
    private fun idle() {
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun askAndDeny() {
        controller.start().resume()
        requester.onActivityResumed()
        requester.launchRequest { granted, name -> results.add(granted to name) }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(permission), request.requestedPermissions.toList())
        // The denial is delivered straight to the activity's result callback, using the request's
        // own code.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
    }

    @Test
    fun deniedPermissionOpensTheAppSettingsAndIsGrantedThere() {
        askAndDeny()
        // A denial asks the host for the "go to settings" dialog instead of failing at once.
        assertEquals(emptyList<Any>(), results)
        @Suppress("UNCHECKED_CAST")
        val openSettings = dialog!![4] as (AlertDialogHost?) -> Unit
        assertEquals("去设置", dialog!![3])
        // The settings action is run with a null dialog host; it is expected to start the
        // app-details settings screen for this package.
        openSettings(null)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:" + activity.packageName, intent.dataString)

        // The user allows it in the settings page and comes back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        // Resuming again makes the requester check the permission anew; a grant found this way is
        // reported as (true, "").
        requester.onActivityResumed()
        idle()
        assertEquals(listOf(true to ""), results)
        requester.close()
    }

    @Test
    fun cancellingTheDialogReportsTheDeniedPermission() {
        askAndDeny()
        @Suppress("UNCHECKED_CAST")
        val cancel = dialog!![2] as (AlertDialogHost?) -> Unit
        assertEquals("取消", dialog!![1])
        cancel(null)
        idle()
        assertEquals(listOf(false to permission), results)
        // Drains every recorded start until the shadow returns null, so a settings start anywhere
        // in the queue would be caught, not only the last one.
        val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.action }.toList()
        assertFalse(Settings.ACTION_APPLICATION_DETAILS_SETTINGS in started)
        requester.close()
    }
}
