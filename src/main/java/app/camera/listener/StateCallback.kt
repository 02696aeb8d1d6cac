/*
 * A contract for registering a completion-flag listener and switching an active state on or off.
 */
package app.camera.listener

interface StateCallback {

    fun registerCallback(callback: FlagCallback?)

    fun setActive(active: Boolean)

    interface FlagCallback {
        fun onChanged(completed: Boolean)
    }

}
