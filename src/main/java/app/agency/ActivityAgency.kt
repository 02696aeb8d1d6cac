package app.agency

import android.app.Activity
import android.content.Context
import app.callback.ViewCallbacks
import app.page.BasePage
import app.ui.base.SwipeHost

/**
 * The prompts and dialogs of one activity; set to the activity between onCreate and onDestroy.
 */
class ActivityAgency : BasePage(), ViewCallbacks {
    var activity: Activity? = null

    override fun getContext(): Context? {
        return activity
    }

    override fun getSwipeHost(): SwipeHost? {
        return null
    }
}
