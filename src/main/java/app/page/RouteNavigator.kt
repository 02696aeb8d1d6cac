/*
 * Navigates to the page registered under an ARouter path and delivers that activity's result to a
 * one-shot listener. navigate runs the ARouter steps itself: an optional pretreatment veto, route
 * completion, extras and the found callback. It then either launches directly or goes through the
 * interceptor service, whose callback is built with this navigator and the postcard.
 * launchActivity starts the destination through an activity result launcher on the main thread,
 * and onActivityResult hands the result to resultListener. The context is held weakly, and release
 * clears it and unregisters the launcher.
 */
package app.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import app.core.MainThread
import app.result.ResultCodes
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.exception.NoRouteFoundException
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.facade.service.InterceptorService
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.calsano.retrofit_common.utils.ARouterThreadInterceptorService
import java.lang.ref.WeakReference

/**
 * 用于ARouter的路由导航器，用来导航对应路由所标识的页面
 */
class RouteNavigator(
    activity: FragmentActivity,
    resultCaller: ActivityResultCaller,
    private val path: String,
    internal val navigationCallback: com.alibaba.android.arouter.facade.callback.NavigationCallback?
) : ResultCodes, ActivityResultCallback<ActivityResult> {

    /**
     * Registered at construction, so the navigator must be created while resultCaller may still
     * register. For AndroidX activities and fragments that means before they reach STARTED.
     */
    private val launcher: ActivityResultLauncher<Intent> =
        resultCaller.registerForActivityResult(ActivityResultContracts.StartActivityForResult(), this)
    internal var contextRef: WeakReference<Context>? = WeakReference(activity)
    var resultListener: ((ActivityResult) -> Unit)? = null

    /**
     * The listener is cleared in finally, so each navigation's listener runs at most once even if
     * it throws.
     */
    override fun onActivityResult(result: ActivityResult) {
        try {
            resultListener?.invoke(result)
        } finally {
            resultListener = null
        }
    }

    fun navigate(extrasInit: ((Bundle) -> Unit)?) {
        require(path.startsWith("/")) {
            "The 'path' must start with '/'."
        }

        val postcard = buildPostcard()
        val context = contextRef?.get()
        if (context == null) {
            // Every early exit clears resultListener, so a listener set by navigateWithExtras is
            // not kept for a later navigation.
            resultListener = null
            return
        }

        //业务层路由导航预处理
        val pretreatmentService = ARouter.getInstance().navigation(PretreatmentService::class.java)
        if (pretreatmentService != null) {
            // A false return from the pretreatment service cancels navigation before the route is
            // resolved.
            if (!pretreatmentService.onPretreatment(context, postcard)) {
                resultListener = null
                return
            }
        }

        try {
            // If this throws NoRouteFoundException, navigation stops. navigationCallback, when set,
            // takes precedence over DegradeService, and the listener is dropped.
            LogisticsCenter.completion(postcard)
        } catch (ex: NoRouteFoundException) {
            if (ARouter.debuggable()) {
                MainThread.runOnMainThread(NavigationToast(this, postcard))
            }
            if (navigationCallback != null) {
                navigationCallback.onLost(postcard)
            } else {
                val degradeService = ARouter.getInstance().navigation(DegradeService::class.java)
                degradeService?.onLost(context, postcard)
            }
            resultListener = null
            return
        }

        //设置传递参数
        if (extrasInit != null) {
            // Extras are built in a fresh Bundle and copied into postcard.extras. Clearing the
            // temporary afterwards leaves the copied mappings in place.
            val bundle = Bundle()
            extrasInit(bundle)
            //路由传参
            postcard.extras.putAll(bundle)
            bundle.clear()
        }

        if (navigationCallback != null) {
            navigationCallback.onFound(postcard)
        }

        // With postcard.isGreenChannel true, the interceptor chain is skipped and the activity is
        // launched directly.
        if (postcard.isGreenChannel) {
            launchActivity(postcard)
            return
        }

        // Double-checked initialisation: the shared interceptor service is looked up once, and
        // ARouterThreadInterceptorService is used when the lookup yields no InterceptorService.
        if (MainThread.interceptorService == null) {
            synchronized(MainThread::class) {
                if (MainThread.interceptorService == null) {
                    val service = ARouter.getInstance().build("/arouter/service/interceptor").navigation(null, null)
                    MainThread.interceptorService = if (service is InterceptorService) service
                        else ARouterThreadInterceptorService()
                }
            }
        }

        //拦截处理
        MainThread.interceptorService!!
            .doInterceptions(postcard, NavigationCallback(this, postcard))
    }

    fun navigateForResult(listener: (ActivityResult) -> Unit) {
        navigateWithExtras(null, listener)
    }

    fun navigateWithExtras(
        extrasInit: ((Bundle) -> Unit)?,
        listener: (ActivityResult) -> Unit
    ) {
        // Set before navigate, because the early exits in navigate clear it.
        resultListener = listener
        navigate(extrasInit)
    }

    private fun buildPostcard(): Postcard {
        return ARouter.getInstance().build(path)
    }

    fun launchActivity(postcard: Postcard) {
        val context = contextRef?.get()
        if (context == null) {
            resultListener = null
            return
        }

        //launch activity
        val intent = Intent(context, postcard.destination) //创建Intent

        val bundle: Bundle? = postcard.extras
        if (bundle != null && !bundle.isEmpty) {
            intent.putExtras(bundle)
        }

        // Flag value 0 replaces any flags on the Intent. The launch goes through the activity
        // result launcher, so the result comes back to onActivityResult.
        intent.setFlags(0) //给Intent设置标志

        // Launched on the main thread; navigationCallback.onArrival is told only after launch() is
        // called.
        MainThread.runOnMainThread {
            launcher.launch(intent) //使用系统的Activity启动规则进行页面启动
            navigationCallback?.onArrival(postcard)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        synchronized(this) {
            // A second call finds contextRef null and returns here, so the launcher is
            // unregistered only once. Later navigate and launchActivity calls see no context and
            // stop.
            val ref = contextRef ?: return
            contextRef = null
            ref.clear()
        }
        launcher.unregister()

        resultListener = null
    }
}
