/*
 * When invoked, calls dialog.dismiss() again, but only once the dialog's dismissed flag is set.
 */
package app.ui.click

class DismissCallback(private val dialog: ImagePreviewDialog) : Function0<Unit> {
    override fun invoke() {
        if (dialog.dismissed) {
            dialog.dismiss()
        }
    }
}
