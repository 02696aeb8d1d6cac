/*
 * A prompt dialog with source callbacks and refresh, plus indeterminate progress and submit.
 */
package app.ui

interface FullDialog : SourceListener, PromptDialog, RefreshableView {
    fun setIndeterminate(value: Boolean)

    fun submit()
}
