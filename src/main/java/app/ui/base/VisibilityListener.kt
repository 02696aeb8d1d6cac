/*
 * Takes an enabled flag through its single method.
 */
package app.ui.base

interface VisibilityListener {
    fun setEnabled2(enabled: Boolean)
}
