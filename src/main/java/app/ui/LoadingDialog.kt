/*
 * A loading indicator that attaches to auto-load views and shows progress counts and message text.
 */
package app.ui

interface LoadingDialog {
    fun show()

    fun hide()

    fun attachView(view: AutoLoadView)

    fun detachView(view: AutoLoadView)

    fun setProgress(current: Int, max: Int)

    fun setMessage(resId: Int)

    fun setMessage(text: CharSequence?)

    fun onDismiss()
}
