/*
 * Declares lookups returning all activities, or those of one class, as linked lists.
 */
package app.ui.base

import android.app.Activity

import java.util.LinkedList

interface ActivityStackManager {
    fun getActivities(): LinkedList<out Activity>
    fun getActivitiesByClass(cls: Class<out Activity>): LinkedList<out Activity>
}
