package app.ui.base

interface AlertDialogHost {
    /**
     * A confirm dialog; an empty label hides its button.
     */
    fun showAlert(
        title: CharSequence?,
        message: CharSequence?,
        negativeLabel: CharSequence?,
        onCancelable: ((AlertDialogHost) -> Unit)?,
        positiveLabel: CharSequence?,
        onConfirm: ((AlertDialogHost) -> Unit)?,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean
    )
}
