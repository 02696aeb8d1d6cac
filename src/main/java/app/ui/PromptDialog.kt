/*
 * A dialog that can be shown, made cancelable, given a maximum progress, message and prompt text,
 * and told when dismissed.
 */
package app.ui

interface PromptDialog {
    fun show()

    fun setCancelable(cancel: Boolean)

    fun setMaxProgress(value: Int)

    fun setMessage(text: CharSequence?)

    fun setPromptText(text: CharSequence?)

    fun setPromptText(resId: Int)

    fun onDismiss()
}
