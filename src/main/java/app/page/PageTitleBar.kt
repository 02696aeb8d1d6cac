/*
 * Builds a page title bar inside a container by inflating a tabs layout, back button, title text
 * and menu button from layouts that the theme can override, then routing their clicks through
 * listener objects that receive `this`. Calls made before `attachTo` (titles and tab additions)
 * are queued in `pendingActions` and run in order at the end of `attachTo`. After that they run
 * directly under the bar's own lock. `destroy` empties the queue and drops the view references,
 * after which calls queue again until the next `attachTo`.
 */
package app.page

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.m_2
import app.capture2.TaskRunnable
import app.player.listeners.ViewClickListener
import app.ui.base.TitleBarHost
import app.ui.base.TitleBarHost.TitleBarClickListener
import app.ui.base.TitleItem
import app.ui.click.ActionClickListener
import com.calsano.retrofit_common.R
import com.calsano.retrofit_common.widget.TitleTabImageView
import com.calsano.retrofit_common.widget.TitleTabsLayout
import java.util.LinkedList

internal class PageTitleBar : TitleBarHost {
    @JvmField
    internal var titleText: TextView? = null
    private var titleSite: TitleItem? = null
    private var menuButton: ImageView? = null
    private var menuSite: TitleItem? = null
    private var tabLayout: TitleTabsLayout? = null
    private var backButton: ImageView? = null
    private var backSite: TitleItem? = null
    var listener: TitleBarClickListener? = null
    private var initialized = false
    /**
     * Guarded by its own lock together with `initialized`, which decides whether an action is
     * queued or run.
     */
    private val pendingActions = LinkedList<Runnable>()

    override fun removeTitleItem(item: TitleItem) {
        tabLayout?.removeTab(item)
    }

    override fun setActionBar(actionBar: ActionBar) {
        TODO("Not yet implemented")
    }

    override fun setClickListener(titleBarClickListener: TitleBarClickListener?) {
        listener = titleBarClickListener
    }

    /**
     * The tab is inflated without being attached, then added with right alignment. A view that is
     * not already right-aligned is wrapped in a `SiteView` marked `RIGHT`. The view is returned at
     * once even if adding it is still queued.
     */
    override fun createTabView(context: Context, resId: Int): TitleTabImageView {
        val tabView: TitleTabImageView = LayoutInflater.from(context)
            .inflate(m_2.e0(context, R.attr.customTitleMenuTabLayoutId, R.layout.mui_custom_page_title_menu_tab), tabLayout, false) as TitleTabImageView
        tabView.setImageResource(resId)
        postAddTab(if (tabView.site == TitleItem.Alignment.RIGHT) tabView else SiteView(tabView.view, TitleItem.Alignment.RIGHT))
        return tabView
    }

    override fun setTabAdapter(siteView: SiteView) {
        postAddTab(siteView)
    }

    override fun attachTo(container: ViewGroup, mode: Int) {
        val activity = container.context
        val factory = LayoutInflater.from(activity)
        val layout = factory.inflate(m_2.e0(activity, R.attr.customTitleLayoutId, R.layout.mui_custom_page_title_layout), container, false)
        container.addView(layout)
        // A layout with no background takes the theme's `colorPrimary`. If that attribute is
        // missing, `getColor` gives 0, and the `finally` block recycles the `TypedArray` either
        // way.
        if (layout.background == null) {
            layout.setBackgroundColor(run {
                val attrs = activity.obtainStyledAttributes(intArrayOf(android.R.attr.colorPrimary))
                try {
                    attrs.getColor(0, 0)
                } finally {
                    attrs.recycle()
                }
            })
        }
        // The inflated root must be a `TitleTabsLayout`, otherwise this cast throws after the view
        // has already been added.
        val toolsTabLayout = (layout as TitleTabsLayout).also { tabLayout = it }
        // Only mode 2 turns on `fitStatusBarHeight`.
        toolsTabLayout.fitStatusBarHeight = mode == 2
        backButton = (factory.inflate(m_2.e0(activity, R.attr.customTitleBackTabLayoutId, R.layout.mui_custom_page_title_back_tab), toolsTabLayout, false) as ImageView).also { backButton ->
            backButton.setImageResource(m_2.e0(activity, R.attr.customTitleBackIcon, R.drawable.mui_ic_page_title_back_tab))
            // `backSite` reuses the view itself when it is already a left-aligned `TitleItem`, but
            // the tab added below always wraps the view in a new `SiteView`.
            this.backSite = if (backButton is TitleItem && backButton.site == TitleItem.Alignment.LEFT) backButton else SiteView(backButton, TitleItem.Alignment.LEFT)
            backButton.setOnClickListener(ViewClickListener(3, this))
            toolsTabLayout.addTab(SiteView(backButton, TitleItem.Alignment.LEFT), -1)
        }
        titleText = (factory.inflate(m_2.e0(activity, R.attr.customTitleTextTabLayoutId, R.layout.mui_custom_page_title_text_tab), toolsTabLayout, false) as TextView).also { textView ->
            this.titleSite = if (textView is TitleItem && textView.site == TitleItem.Alignment.CENTER) textView else SiteView(textView, TitleItem.Alignment.CENTER)
            toolsTabLayout.addTab(SiteView(textView, TitleItem.Alignment.CENTER), -1)
        }
        menuButton = (factory.inflate(m_2.e0(activity, R.attr.customTitleMenuTabLayoutId, R.layout.mui_custom_page_title_menu_tab), toolsTabLayout, false) as ImageView).also { menuButton ->
            menuButton.setImageResource(m_2.e0(activity, R.attr.customTitleMenuIcon, R.drawable.mui_ic_page_title_menu_tab))
            this.menuSite = if (menuButton is TitleItem && menuButton.site == TitleItem.Alignment.RIGHT) menuButton else SiteView(menuButton, TitleItem.Alignment.RIGHT)
            menuButton.setOnClickListener(ActionClickListener(4, this))
        }
        // This is set together with the drain under the queue lock, so calls from other threads
        // wait and then run directly after the queued ones.
        synchronized(pendingActions) {
            initialized = true
            // Run the actions queued before the title bar was attached.
            while (true) {
                // `pollFirst` returns null on an empty queue, which ends the loop. Actions run
                // while this lock is held, and because the lock is reentrant an action that calls
                // `runWhenReady` sees `initialized` and runs directly.
                pendingActions.pollFirst()?.run() ?: break
            }
        }
    }

    override fun destroy() {
        // Teardown happens only when the bar is attached, and the page lock is taken before the
        // queue lock.
        synchronized(this) {
            if (!initialized) {
                return
            }
            synchronized(pendingActions) {
                pendingActions.clear()
                initialized = false
            }
        }
        // References are dropped outside the locks. Both buttons lose their click listeners so
        // they no longer call into this bar.
        tabLayout = null
        backButton.also { v ->
            backButton = null
            v?.setOnClickListener(null)
        }
        titleText = null
        menuButton.also { v ->
            menuButton = null
            v?.setOnClickListener(null)
        }
        listener = null
    }

    override fun setTitle(title: CharSequence?) {
        runWhenReady(TaskRunnable(7, this, title))
    }

    private fun postAddTab(item: TitleItem) {
        // `tabLayout` is read when the action runs, so if it is null then, nothing is added.
        runWhenReady { tabLayout?.addTab(item, -1) }
    }

    private fun runWhenReady(asTask: Runnable) {
        // `initialized` is checked under the queue lock, and the action then runs after that lock
        // is released but under the bar's lock. An action queued before attach runs inside
        // `attachTo` instead.
        synchronized(pendingActions) {
            if (!initialized) {
                pendingActions.offer(asTask)
                return
            }
        }
        synchronized(this) {
            asTask.run()
        }
    }
}
