/*
 * Wraps the activity's context with the locale manager's locale and builds a shared base layout
 * that holds an action-bar stub and a content container. Once the container exists, each
 * setContentView call fills only that container, so subclasses replace just the content area.
 * onCreate chooses a title bar host from the isCustomTitleShown theme attribute: either a custom
 * bar inflated into the stub, or one bound to the support action bar. Each lifecycle callback
 * publishes a LifecycleEvent on stateSubject, and the agency is bound to this activity from the
 * end of onCreate until onDestroy.
 */
package com.calsano.retrofit_common.activity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.appcompat.widget.m_2
import app.agency.ActivityAgency
import app.camera.info.CameraInfoProvider
import app.lifecycle.LifecycleEvent
import app.log.CloseableUtils
import app.log2.LogManager
import app.page.PageTitleBar
import app.page.TitleBarController
import app.subject.EventSubject
import app.support.SystemUiController
import app.ui.base.MainCallbacks
import app.ui.base.TitleBarHost
import app.ui.base.VisibilityListener
import com.calsano.retrofit_common.R
import java.util.Locale

/**
 * When contentLayoutId is non-zero, onCreate inflates it into the content container; the no-arg
 * constructor passes 0, so nothing is inflated.
 */
@Suppress("unused", "MemberVisibilityCanBePrivate")
abstract class BaseActivity(contentLayoutId: Int): AbstractActivity(),
    VisibilityListener,
    TitleBarHost.TitleBarClickListener,
    CameraInfoProvider {

    constructor() : this(0)

    /**
     * Receives CREATE, START, RESUME, PAUSE, STOP and DESTROY from the matching callbacks, so
     * observers can follow this activity's state.
     */
    val stateSubject = EventSubject<LifecycleEvent>()
    /**
     * Returned by getCameraInfo; its activity field is set at the end of onCreate and cleared in
     * onDestroy.
     */
    val agency = ActivityAgency()
    private var actionBarStub: ViewStub? = null
    private val initialContentLayoutId = contentLayoutId

    /**
     * Set to true after super.onResume and back to false before super.onPause.
     */
    private var resumed = false
    /**
     * Keeps the value passed to setEnabled2 while paused; onResume passes it back in, which clears
     * it.
     */
    private var pendingFinish: Boolean = false

    /**
     * Stores the flag, then clears it under the lock if the activity is resumed. For example,
     * setEnabled2(true) while paused leaves it true, and the next onResume calls setEnabled2(true)
     * with resumed already true, resetting it to false.
     */
    final override fun setEnabled2(enabled: Boolean) {
        pendingFinish = enabled
        synchronized(this) {
            if (resumed) {
                pendingFinish = false
            }
        }
    }




    /**
     * Wraps the incoming context before the base class sees it; with no locale manager, the
     * unwrapped context is used.
     */
    final override fun attachBaseContext(newBase: Context) {
        val lm = CloseableUtils.localeManager
        val locale = lm?.getLocale() ?: Locale.getDefault()
        val lc = CloseableUtils.localeManager?.let { localeManager ->
            localeManager.wrapContext(newBase, locale, javaClass)
        }
        super.attachBaseContext(lc ?: newBase)
    }

    final override fun getCameraInfo(): MainCallbacks {
        return agency
    }

    /**
     * Set in onCreate only when a host is created and kept; onDestroy destroys it.
     */
    private var titleBar: TitleBarHost? = null
    /**
     * Stays null until onCreate inflates the base layout; while it is null, findViewById and
     * setContentView behave as in the platform activity.
     */
    private var contentContainer: ViewGroup? = null

    // Once the content container exists, views are looked up only inside it.
    final override fun <T : View?> findViewById(id: Int): T {
        val container = contentContainer
        return if (container == null) super.findViewById(id) else container.findViewById(id)
    }
    /**
     * Cached theme lookup, where null means not yet read; onDestroy resets it.
     */
    private var customTitleShown: Boolean? = null
    /**
     * Open for subclasses. In the action-bar branch a null result hides the action bar; in the
     * custom-title branch a null result attaches nothing.
     */
    open fun createTitleBar(): TitleBarHost? {
        return if (isCustomTitleShown()) PageTitleBar() else TitleBarController()
    }
    /**
     * Reads the attribute once with double-checked locking and caches it, so later calls return
     * without locking.
     */
    fun isCustomTitleShown(): Boolean {
        var value = customTitleShown
        if (value == null) {
            synchronized(this) {
                if (customTitleShown == null) {
                    customTitleShown = m_2.R(
                        this,
                        R.attr.isCustomTitleShown
                    )
                }
                value = customTitleShown
            }
        }
        return value!!
    }




    /**
     * The theme is applied and the title reloaded before super.onCreate. The base layout must
     * exist before a title bar is built, because the custom bar inflates into the stub found
     * there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        m_2.r?.apply {
            applyThemeTo(this@BaseActivity)
        }
        val localeManager = CloseableUtils.localeManager
        val locale = localeManager?.getLocale() ?: Locale.getDefault()
        // When the locale differs from the default, the activity label is read again through
        // getString. titleBar is still null here, so the title goes to the base class; a labelRes
        // of 0 keeps the current title.
        if (locale != Locale.getDefault()) {
            componentName?.let { cn ->
                packageManager.getActivityInfo(cn, PackageManager.GET_META_DATA).let { ai ->
                    if (ai.labelRes != 0) {
                        title = getString(ai.labelRes)
                    }
                }
            }
        }
        super.onCreate(savedInstanceState)
        var layoutMode = 0
        run {
            // contentContainer is still null at this point, so the base layout becomes the window
            // content. The stub and container are then found in it, and only afterwards is the
            // constructor's layout inflated into the container.
            setContentView(R.layout.mui_activity_base_for_custom_title)
            actionBarStub = findViewById(R.id.mui_view_action_bar_stub)
            contentContainer = findViewById(R.id.mui_view_content_container)
            if (initialContentLayoutId != 0) {
                setContentView(initialContentLayoutId)
            }
            // customLayoutMode defaults to 0, and the TypedArray is recycled even if getInt
            // throws.
            obtainStyledAttributes(
                intArrayOf(
                    R.attr.customLayoutMode
                )
            ).apply {
                try {
                    layoutMode =
                        getInt(0, 0)
                } finally {
                    recycle()
                }
            }
            // A mode of 2 uses b(), 1 uses a(), and any other value uses c(). A null result skips
            // applyImmersiveMode; the same mode is later passed to the custom title bar.
            val layoutManager = when(layoutMode) {
                2 -> SystemUiController.instance.b()
                1 -> SystemUiController.instance.a()
                else -> SystemUiController.instance.c()
            }
            layoutManager?.applyImmersiveMode(this)
        }
        // In the custom-title case the support action bar is hidden even when createTitleBar
        // returns null. Otherwise, a host is bound only to an action bar that is currently
        // showing.
        if (isCustomTitleShown()) {
            createTitleBar()?.also {
                titleBar = it
                // Inflating a ViewStub removes it from its parent, so this can succeed only once
                // per activity instance.
                val barContainer = actionBarStub!!.inflate().findViewById<ViewGroup>(R.id.mui_view_action_bar_container)
                it.setTitle(title)
                it.attachTo(barContainer, layoutMode)
                it.setClickListener(this)
            }
            supportActionBar?.hide()
        } else {
            supportActionBar?.takeIf {
                it.isShowing
            }?.also { ab->
                val host = createTitleBar()
                if(host == null) {
                    ab.hide()
                } else {
                    this.titleBar = host
                    host.setTitle(title)
                    host.setActionBar(ab)
                    host.setClickListener(this)
                }
            }
        }
        // CREATE is published after the layout and title bar are set up, so its observers see them
        // in place.
        stateSubject.onNext(LifecycleEvent.CREATE)
        LogManager.log("BaseActivityAgency", "onCreate: $this")
        agency.activity = this
    }

    /**
     * DESTROY is published and the agency unbound before views are released. customTitleShown is
     * reset so the attribute is read again if needed.
     */
    override fun onDestroy() {
        stateSubject.onNext(LifecycleEvent.DESTROY)
        LogManager.log("BaseActivityAgency", "onAttach")
        agency.activity = null
    	// also yields the old value, so the field is cleared first and then the previous host, if
    	// any, is destroyed.
    	titleBar.also {
            titleBar = null
        }?.destroy()
        actionBarStub = null
        contentContainer = null
        customTitleShown = null
        super.onDestroy()
    }


    final override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        LogManager.log("BaseActivityAgency", "onRestoreInstanceState")
    }

    final override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        LogManager.log("BaseActivityAgency", "onPostCreate")
    }

    final override fun onStart() {
        super.onStart()
        stateSubject.onNext(LifecycleEvent.START)
        LogManager.log("BaseActivityAgency", "onStart")
    }

    /**
     * resumed is set before pendingFinish is replayed, so setEnabled2 clears it.
     */
    final override fun onResume() {
        super.onResume()
        resumed = true
        stateSubject.onNext(LifecycleEvent.RESUME)
        agency.onResume()
        setEnabled2(pendingFinish)
    }

    final override fun onPause() {
        resumed = false
        stateSubject.onNext(LifecycleEvent.PAUSE)
        agency.resumed = false
        LogManager.log("BaseActivityAgency", "onPause")
        super.onPause()
    }

    final override fun onStop() {
        stateSubject.onNext(LifecycleEvent.STOP)
        LogManager.log("BaseActivityAgency", "onStop")
        super.onStop()
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        LogManager.log("BaseActivityAgency", "onSaveInstanceState")
    }
    /**
     * Resource titles go through the CharSequence overload, so a title bar host receives them too.
     */
    final override fun setTitle(titleId: Int) {
        setTitle(getText(titleId))
    }
    /**
     * With no title bar host, the base class sets the title.
     */
    final override fun setTitle(title: CharSequence?) {
        titleBar?.setTitle(title) ?: super.setTitle(title)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * The title bar's back arrow finishes the activity directly, without going through
     * onBackPressed.
     */
    override fun onTitleBackClicked(view: View) {
        finish()
    }

    override fun onTitleMenuClicked(view: View) {

    }

    /**
     * A layout id replaces the container's children. onContentChanged runs after an inflate, or
     * when id 0 cleared existing children; id 0 on an empty container notifies nothing.
     */
    override fun setContentView(layoutResID: Int) {
        if(contentContainer==null) {
            super.setContentView(layoutResID)
            return
        }
        contentContainer?.also {
            val hadChildren = it.childCount > 0
            it.removeAllViews()
            if (layoutResID != 0) {
                layoutInflater.inflate(layoutResID, it, true)
                onContentChanged()
            } else if (hadChildren) {
                onContentChanged()
            }
        }
    }

    /**
     * A null view clears the container and notifies only if it had children.
     */
    override fun setContentView(view: View?) {
        if(contentContainer==null) {
            super.setContentView(view)
            return
        }
        contentContainer?.also {
            val hadChildren = it.childCount > 0
            it.removeAllViews()
            if (view != null) {
                it.addView(view)
                onContentChanged()
            } else if (hadChildren) {
                onContentChanged()
            }
        }
    }
    /**
     * A null params adds the view filling the container in both directions.
     */
    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        if(contentContainer==null) {
            super.setContentView(view, params)
            return
        }
        contentContainer?.also {
            val hadChildren = it.childCount > 0
            it.removeAllViews()
            if (view != null) {
                it.addView(view, params ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                ))
                onContentChanged()
            } else if (hadChildren) {
                onContentChanged()
            }
        }
    }
}
