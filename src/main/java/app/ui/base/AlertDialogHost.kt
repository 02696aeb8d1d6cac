package app.ui.base

interface AlertDialogHost {
    /**
     * Both click handlers receive a nullable host, so they must cope with null.
     */
    fun showAlert(
        title: CharSequence?,
        message: CharSequence?,
        positive: CharSequence?,
        onPositive: (AlertDialogHost?) -> Unit,
        negative: CharSequence?,
        onNegative: (AlertDialogHost?) -> Unit,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean
    )
}
