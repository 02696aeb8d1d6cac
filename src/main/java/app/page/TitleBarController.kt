/*
 * Builds and manages a custom action-bar title: a back icon, a centred title and a menu icon
 * inside a TitleTabsLayout. Bar updates such as setTitle and addTab go through runWhenReady, which
 * queues them until setActionBar has built the views and then replays them in order. destroy
 * clears ready, detaches click listeners and drops the queue, so later calls queue again until the
 * bar is set up anew.
 */
package app.page

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.m_2
import app.capture.UiActionTask
import app.capture2.TabSelectRunnable
import app.player.listeners.ViewClickListener
import app.ui.base.TitleBarHost
import app.ui.base.TitleItem
import app.ui.click.ClickListener
import com.calsano.retrofit_common.R
import com.calsano.retrofit_common.widget.TitleTabImageView
import com.calsano.retrofit_common.widget.TitleTabsLayout
import java.util.LinkedList

class TitleBarController : TitleBarHost {
    /**
     * Set only at the end of setActionBar; it gates both the action queue and destroy.
     */
    var ready: Boolean = false
    var titleTabsLayout: TitleTabsLayout?= null
    var backItem: TitleItem?= null
    var titleItem: TitleItem?= null
    var menuItem: TitleItem?= null
    var backImageView: ImageView?= null
    var titleText: TextView?= null
    var menuImageView: ImageView?= null
    var listener: TitleBarHost.TitleBarClickListener?= null
    /**
     * FIFO of actions received before setActionBar finished.
     */
    val pendingActions = LinkedList<Runnable>()

    override fun setClickListener(listener: TitleBarHost.TitleBarClickListener?) {
        this.listener = listener
    }

    override fun createTabView(context: Context, iconId: Int): TitleTabImageView {
        val container = this.titleTabsLayout
        val layoutId = m_2.e0(context, R.attr.customTitleMenuTabLayoutId, R.layout.mui_custom_page_title_menu_tab)
        return LayoutInflater.from(context).inflate(layoutId, container, false)
            .let { it as TitleTabImageView }
            .also { it.setImageResource(iconId) }
            .also {
                // The tab is added right-aligned: used as-is if it already reports RIGHT,
                // otherwise wrapped in a RIGHT SiteView. It goes through addTab, so before setup
                // it is queued.
                this.addTab(if (it.site === TitleItem.Alignment.RIGHT) {
                    it
                } else SiteView(it.view, TitleItem.Alignment.RIGHT))
            }
    }

    override fun setTabAdapter(adapter: SiteView) {
        addTab(adapter)
    }

    override fun setTitle(title: CharSequence?) {
        // Queued like other bar updates, so a title set before setActionBar runs is applied once
        // the views exist.
        runWhenReady(UiActionTask(7, this, title))
    }

    override fun setActionBar(actionBar: ActionBar) {
        val context = actionBar.themedContext
        val inflater = LayoutInflater.from(context)
        // Shows only the custom view; assigning the whole option set clears the default title and
        // home display.
        actionBar.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
        actionBar.setCustomView(m_2.e0(context, R.attr.customTitleLayoutId, R.layout.mui_custom_page_title_layout))

        // The custom layout's root must be a TitleTabsLayout, or this cast throws.
        val container = actionBar.customView as TitleTabsLayout
        titleTabsLayout = container

        var view = container.let{
            inflater.inflate(m_2.e0(context, R.attr.customTitleBackTabLayoutId, R.layout.mui_custom_page_title_back_tab), it, false)
        }
        val backImageView = (view as ImageView).also { this.backImageView = it }

        backImageView.setImageResource(
            m_2.e0(context, R.attr.customTitleBackIcon, R.drawable.mui_ic_page_title_back_tab))
        // The view serves as the back item directly only if it is a TitleItem already aligned
        // LEFT; otherwise a LEFT SiteView wraps it.
        backItem = if (backImageView is TitleItem && backImageView.site === TitleItem.Alignment.LEFT) {
            backImageView
        } else SiteView(backImageView, TitleItem.Alignment.LEFT)

        backImageView.setOnClickListener(ClickListener(2, this))
        container.addTab(SiteView(backImageView, TitleItem.Alignment.LEFT), -1)

        view = container.let {
            inflater.inflate(m_2.e0(context, R.attr.customTitleTextTabLayoutId, R.layout.mui_custom_page_title_text_tab), it, false)
        }
        val titleText = (view as TextView).also { this.titleText = it }

        titleItem = (if (titleText is TitleItem && titleText.site === TitleItem.Alignment.CENTER) {
            titleText
        } else SiteView(titleText, TitleItem.Alignment.CENTER))

        // Starts with the action bar's current title text.
        titleText.text = actionBar.title
        container.addTab(SiteView(titleText, TitleItem.Alignment.CENTER), -1)

        view = container.let {
            inflater.inflate(m_2.e0(context, R.attr.customTitleMenuTabLayoutId, R.layout.mui_custom_page_title_menu_tab), it, false)
        }
        val menuImageView = (view as ImageView).also { this.menuImageView = it }

        menuImageView.setImageResource(
            m_2.e0(context, R.attr.customTitleMenuIcon, R.drawable.mui_ic_page_title_menu_tab))
        menuItem = if (menuImageView is TitleItem && menuImageView.site === TitleItem.Alignment.RIGHT) {
            menuImageView
        } else SiteView(menuImageView, TitleItem.Alignment.RIGHT)

        menuImageView.setOnClickListener(ViewClickListener(2, this))

        // ready is set first so calls arriving during the drain run directly instead of joining
        // the queue; queued actions run oldest first.
        ready = true
        var action: Runnable? = pendingActions.pollFirst()
        while (action != null) {
            action.run()
            action = pendingActions.pollFirst()
        }
    }

    override fun destroy() {
        synchronized(this) {
            // Only a set-up controller is torn down; a second call, or one made before
            // setActionBar, returns here.
            if (!this.ready) return
            this.ready = false
        }
        this.titleTabsLayout = null
        this.backImageView?.also {
            this.backImageView = null
            it.setOnClickListener(null)
        }

        titleText = null
        menuImageView?.also {
            menuImageView = null
            it.setOnClickListener(null)
        }
        listener = null
        // Pending actions are discarded, not run.
        pendingActions.clear()
    }

    override fun removeTitleItem(item: TitleItem) {
        titleTabsLayout?.removeTab(item)
    }

    override fun attachTo(parent: ViewGroup, index: Int) {
        TODO("Not yet implemented")
    }

    fun addTab(item: TitleItem) {
        runWhenReady(TabSelectRunnable(0, 1, this, item))
    }

    fun runWhenReady(runnable: Runnable) {
        // The ready check and the enqueue share the queue's lock. Once ready, the action runs on
        // the caller's thread while holding the controller's monitor, the same lock destroy takes.
        synchronized(pendingActions) {
            if (!ready) {
                pendingActions.offer(runnable)
                return
            }
        }
        synchronized(this) {
            runnable.run()
        }
    }
}
