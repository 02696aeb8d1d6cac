/*
 * Sends every Fragment lifecycle callback to a FragmentAgency made by createLifecycleDelegate, and
 * publishes most of them as events on lifecycleSubject. On the way up, super runs first, then the
 * event, then the delegate; on the way down, the event and delegate run before super.
 * onActivityCreated, onLowMemory, onViewStateRestored and onSaveInstanceState reach only the
 * delegate, with no event. The resumed and userVisible flags decide when a visibility call may run
 * onLazyLoad: a call made before resume is held and replayed by onResume.
 */
package com.calsano.retrofit_common.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import app.camera.info.CameraInfoProvider
import app.ui.base.VisibilityListener
import fragment.BaseFragmentAgency
import fragment.FragmentAgency
import lifecycle.FragmentLifecycleEvent
import app.subject.EventSubject

/**
 * app基础Fragment
 */
abstract class BaseFragment : AbstractFragment, VisibilityListener,
    CameraInfoProvider {

    constructor(contentLayoutId: Int) : super(contentLayoutId)
    constructor() : this(0)

    /** 是否已进入生命周期，不一定是可见状*/
    private var resumed: Boolean = false

    /** 是否是对用户可见的状态*/
    private var userVisible: Boolean = false

    /**
     * 获取生命周期事件的订阅源
     */
    val lifecycleSubject: EventSubject<FragmentLifecycleEvent> = EventSubject()

    /** 生命周期托管代理*/
    protected val lifecycleDelegate: FragmentAgency = createLifecycleDelegate()

    override fun getCameraInfo(): FragmentAgency = lifecycleDelegate

    /** 初始化[getCameraInfo]，对于不同类型[BaseFragment]可以使用不同的[FragmentAgency]*/
    protected open fun createLifecycleDelegate(): FragmentAgency = BaseFragmentAgency()

    /**
     * userVisible is stored first, so a call made while not resumed is remembered for onResume.
     */
    final override fun setEnabled2(enabled: Boolean) {
        userVisible = enabled
        synchronized(this) {
            if (!resumed) {
                return
            }
            // Clearing the flag once it is handled keeps a later onResume from running onLazyLoad
            // a second time.
            userVisible = false
        }

        // setEnabled2(false) while resumed only clears the flag; it never calls back.
        if (enabled) {// 当Fragment可见的回调
            onLazyLoad()
        }
    }

    /** 延迟加载数据，在Fragment可见时触发*/
    protected open fun onLazyLoad() {
    }

    final override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        lifecycleDelegate.onActivityCreated(savedInstanceState)
    }


    final override fun onAttach(context: Context) {
        super.onAttach(context)
        lifecycleSubject.onNext(FragmentLifecycleEvent.ATTACH)
        lifecycleDelegate.onAttach(this, context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentLifecycleEvent.CREATE)
        lifecycleDelegate.onCreate(savedInstanceState)
    }

    /**
     * The event and delegate run before super, so listeners still see a live fragment.
     */
    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DESTROY)
        lifecycleDelegate.onDestroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DESTROY_VIEW)
        lifecycleDelegate.onDestroyView()
        super.onDestroyView()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.DETACH)
        lifecycleDelegate.onDetach()
        super.onDetach()
    }

    /**
     * No lifecycle event exists for low memory, so only the delegate is told.
     */
    final override fun onLowMemory() {
        lifecycleDelegate.onLowMemory()
        super.onLowMemory()
    }

    override fun onPause() {
        // resumed is cleared before listeners hear PAUSE, so any setEnabled2 they call is deferred
        // rather than run.
        resumed = false
        lifecycleSubject.onNext(FragmentLifecycleEvent.PAUSE)
        lifecycleDelegate.onPause()
        super.onPause()
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // resumed must be true before the replay below, or setEnabled2 would just hold the flag
        // again.
        resumed = true
        lifecycleSubject.onNext(FragmentLifecycleEvent.RESUME)
        lifecycleDelegate.onResume()
        // Replays a held visibility call. For example, setEnabled2(true) before resume leaves
        // userVisible true, so onLazyLoad runs once here and the flag is cleared.
        setEnabled2(userVisible)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        lifecycleDelegate.onSaveInstanceState(outState)
    }

    final override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentLifecycleEvent.START)
        lifecycleDelegate.onStart()
    }

    final override fun onStop() {
        lifecycleSubject.onNext(FragmentLifecycleEvent.STOP)
        lifecycleDelegate.onStop()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentLifecycleEvent.CREATE_VIEW)
        lifecycleDelegate.onViewCreated(view, savedInstanceState)
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        lifecycleDelegate.onViewStateRestored(savedInstanceState)
    }
}
