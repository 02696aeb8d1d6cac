package app.page

import android.app.Activity

/**
 * Declares nothing itself; all behaviour comes from BufferingListenerBase<Activity>.
 */
class ActivityHelper : BufferingListenerBase<Activity>()
