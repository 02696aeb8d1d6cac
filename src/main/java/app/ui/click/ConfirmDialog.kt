/*
 * Shows a centered confirmation dialog with a title, a message whose links can be tapped, and up
 * to two buttons, then reports the outcome once it closes. showAlert fills the views, stores the
 * two callbacks and the cancel flags, and shows the dialog. The show hook resets confirmed, and
 * the dismiss hook reads confirmed to choose which stored callback to run. Both callbacks are
 * cleared before either one runs.
 */
package app.ui.click

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.player.listeners.ViewClickListener
import app.ui.base.AlertDialogHost
import com.calsano.retrofit_common.R

class ConfirmDialog(context: Context) :
    ListenerDialog(context, R.style.mui_simple_dialog), AlertDialogHost {

    /**
     * The content view is built while this property initializes, so it must stay declared above
     * the views that are looked up from it.
     */
    internal val rootLayout: FrameLayout = FrameLayout(context).also { layout ->
        val themeResId: Int = R.layout.mui_view_confirm_message_dialog
        val _inflater: LayoutInflater = LayoutInflater.from(context)
        _inflater.inflate(themeResId, layout)
        setContentView(layout)
    }

    private val titleView: TextView = rootLayout.findViewById(R.id.tv_confirm_title)
    internal val messageView: TextView = rootLayout.findViewById(R.id.tv_confirm_message)

    internal val cancelButton: Button = rootLayout.findViewById(R.id.button_cancel)

    internal val confirmButton: Button = rootLayout.findViewById(R.id.button_confirm)
    private val closeButton: View = rootLayout.findViewById(R.id.button_close)

    @JvmField
    var confirmed: Boolean = false

    internal var onConfirm: ((AlertDialogHost) -> Unit)? = null
    internal var onCancel: ((AlertDialogHost) -> Unit)? = null

    init {
        // Root taps only have an effect while rootLayout is enabled, and showAlert enables it only
        // when neither button has a label.
        rootLayout.setOnClickListener(DismissClickListener(this, DEFAULT_STATE))
        messageView.movementMethod = LinkMovementMethod.getInstance()
        cancelButton.setOnClickListener(ViewClickListener(CLICK_STATE, this))
        confirmButton.setOnClickListener(ActionClickListener(DEFAULT_STATE, this))
        closeButton.setOnClickListener(DismissClickListener(this, ENABLE_STATE))
        // The window is made full width, sized to its content and centered; the attributes are
        // assigned back so the window applies them.
        window?.attributes.also {
            if (it != null) {
                it.width = MATCH_PARENT
                it.height = WRAP_CONTENT
                it.gravity = Gravity.CENTER
                window?.attributes = it
            }
        }
    }

    override fun onShowComplete() {
        confirmed = false
    }

    /**
     * The callbacks are copied to locals and the fields cleared before invoking, so a callback
     * that calls showAlert again keeps its new callbacks, and a later dismiss cannot rerun the old
     * ones.
     */
    override fun onDismissComplete() {
        val confirmCallback = onConfirm
        val cancelCallback = onCancel
        onConfirm = null
        onCancel = null
        if (confirmed) {
            confirmCallback?.invoke(this)
        } else {
            cancelCallback?.invoke(this)
        }
    }

    /**
     * Sets the texts and callbacks, then shows the dialog. An empty label hides its button; with
     * no button at all the dialog is always cancelable.
     */
    override fun showAlert(
        title: CharSequence?,
        message: CharSequence?,
        negativeLabel: CharSequence?,
        onCancelable: ((AlertDialogHost) -> Unit)?,
        positiveLabel: CharSequence?,
        onConfirm: ((AlertDialogHost) -> Unit)?,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean
    ) {
        setTitle(title)
        messageView.text = message ?: context.getString(R.string.mui_text_simple_confirm_message)
        cancelButton.text = negativeLabel
        val hasNegative = !negativeLabel.isNullOrEmpty()
        m_2.a1(cancelButton, hasNegative)
        this.onCancel = onCancelable
        confirmButton.text = positiveLabel
        val hasPositive = !positiveLabel.isNullOrEmpty()
        m_2.a1(confirmButton, hasPositive)
        this.onConfirm = onConfirm
        // With both labels null or empty, the dialog is always cancelable and closes on outside
        // touch. For example, labels "" and null give noButton true, which overrides cancelable =
        // false.
        val noButton = !hasNegative && !hasPositive
        setCancelable(noButton || cancelable)
        setCanceledOnTouchOutside(noButton || canceledOnTouchOutside)
        rootLayout.isEnabled = noButton
        // A call while the dialog is showing only updates texts and callbacks; confirmed is not
        // reset.
        if (!isShowing) {
            show()
        }
    }

    /**
     * An id of 0 means no title and is never passed to getText.
     */
    override fun setTitle(titleResId: Int) {
        setTitle(if (titleResId == 0) null else context.getText(titleResId))
    }

    override fun setTitle(text: CharSequence?) {
        titleView.text = text
        m_2.a1(titleView, !text.isNullOrEmpty())
    }

    companion object {
        const val DEFAULT_STATE: Int = 0
        private const val ENABLE_STATE: Int = 1
        private const val CLICK_STATE: Int = 1
    }
}
