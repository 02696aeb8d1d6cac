/*
 * A prompt dialog that also hears source attach/detach and can go full screen.
 */
package app.ui

interface ExtendedDialog : SourceListener, PromptDialog {
    fun setFullScreen(fullScreen: Boolean)
}
