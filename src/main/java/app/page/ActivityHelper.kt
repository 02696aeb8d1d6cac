package app.page

import android.app.Activity

/**
 * Declares nothing itself; all behaviour comes from PageArgs.
 */
class ActivityHelper : PageArgs()
