/*
 * Keeps a list of live activities by registering itself for the application's lifecycle callbacks.
 * Each activity is appended when created and removed when destroyed, so the list stays in creation
 * order. Readers get copies built under the same lock, which they can poll or change without
 * affecting the tracked list.
 */
package app.page

import android.app.Activity
import android.app.Application
import android.app.Application.ActivityLifecycleCallbacks
import android.os.Bundle
import app.ui.base.ActivityStackManager
import java.util.LinkedList

/**
 * A stack helper for the created activities
 */
class ActivityStack(application: Application) : ActivityStackManager,
    ActivityLifecycleCallbacks {

    /**
     * Guarded by its own monitor in every method; holds only activities whose onActivityCreated
     * has run and whose onActivityDestroyed has not.
     */
    private val activities: java.util.LinkedList<Activity> = LinkedList()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.add(activity) }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    override fun getActivities(): java.util.LinkedList<out Activity> {
        val deque: java.util.LinkedList<Activity>
        synchronized(activities) {
            deque = java.util.LinkedList<Activity>()
            if (!activities.isEmpty()) {
                deque.addAll(activities)
            }
        }
        return deque
    }

    override fun getActivitiesByClass(activityClass: Class<out Activity>): java.util.LinkedList<out Activity> {
        val deque: LinkedList<Activity> = LinkedList()
        synchronized(activities) {
            activities.forEach {
                // This is an exact class match, so an instance of a subclass of activityClass is
                // not returned.
                if ((activityClass == it.javaClass)) deque.offer(it)
            }
        }
        return deque
    }

}
