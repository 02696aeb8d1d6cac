/*
 * Routes a page's loading, progress, error, message and confirm-dialog calls either to dialogs it
 * creates on first use or to the swipe host's animator or edge tracker. Calls that would show
 * something while `resumed` is false (`onTick`, `onTimeChanged`, delayed prompts and the confirm
 * dialog) store their latest arguments in a flag and a field, and `onResume` replays each of them
 * once. Each dialog is built from `getContext()` the first time it is needed and is then offered
 * to `queuedRunnables`. A null context means no dialog is created, and the call has no visible
 * effect.
 */
package app.page

import android.content.Context
import androidx.appcompat.widget.m_2
import app.ui.base.AlertDialogHost
import app.ui.base.MessageSink
import app.ui.base.ReportListener
import app.ui.base.SwipeHost
import app.ui.base.TimerListener
import app.ui.click.ConfirmDialog
import app.ui.click.ErrorMessageDialog
import app.ui.click.ListenerDialog
import app.ui.click.LoadingMessageDialog
import app.ui.click.MessageDialog
import com.calsano.retrofit_common.R
import java.util.LinkedList

abstract class BasePage : TimerListener, ReportListener, MessageSink, AlertDialogHost {
    /**
     * Gates display. While false, ticks, time changes, prompts and confirm dialogs are stored
     * instead of shown, and `onResume` sets it to true before replaying them.
     */
    var resumed = false
    private var loadingView: MessageDialog? = null
    /**
     * Each deferred kind keeps a single slot, so only the latest value survives. For example,
     * `onTick(100)` and then `onTick(200)` while paused replays only 200.
     */
    private var hasPendingDelay = false
    private var pendingDelay = 0L
    private var errorView: ErrorMessageDialog? = null
    private var hasPendingProgressDelay = false
    private var pendingProgressDelay = 0L
    private var dialog: LoadingMessageDialog? = null
    private var hasPendingPrompt = false
    private var pendingPromptDelay = 0L
    private var pendingPromptTimeout = 0L
    private var confirmDialog: ConfirmDialog? = null
    private var hasPendingConfirm = false
    /**
     * Every created dialog is offered here under a lock on this list rather than on the page, so
     * `enqueue` can run while the page lock is held.
     */
    private val queuedRunnables = LinkedList<Any>()

    protected abstract fun getContext(): Context?
    protected abstract fun getSwipeHost(): SwipeHost?

    open fun onResume() {
        this.resumed = true
        // Replay the calls that were deferred while the page was not resumed.
        synchronized(this) {
            if (hasPendingDelay) {
                this.hasPendingDelay = false
                // `resumed` is already true at this point, so `onTick` forwards the value instead
                // of deferring it again.
                onTick(this.pendingDelay)
            }
        }
        synchronized(this) {
            if (hasPendingProgressDelay) {
                this.hasPendingProgressDelay = false
                onTimeChanged(this.pendingProgressDelay)
            }
        }
        synchronized(this) {
            if (hasPendingPrompt) {
                this.hasPendingPrompt = false
                // The replayed prompt can still return early if the swipe host is busy; in that
                // case it is dropped, not stored again.
                showPromptWithDelay(pendingPromptDelay, pendingPromptTimeout)
            }
        }
        synchronized(this) {
            if (hasPendingConfirm) {
                // The flag is cleared first and restored if the page is not resumed at this
                // moment, so the confirm dialog stays pending rather than being lost.
                this.hasPendingConfirm = false
                if (!resumed) {
                    this.hasPendingConfirm = true
                } else {
                    this.confirmDialog?.let { dialog ->
                        if (!dialog.isShowing) {
                            dialog.show()
                        }
                    }
                }
            }
        }
    }

    final override fun onLabel(label: String?) {
        getOrCreateLoadingView()?.onLabel(label)
    }

    /**
     * A resource id of 0 skips the whole call, including the tick.
     */
    final override fun onTickIndexed(stringResId: Int, milliseconds: Long) {
        if (stringResId != 0) {
            setMessage(stringResId)
            onTick(milliseconds)
        }
    }

    /**
     * Once resumed, this forwards only to a loading view that already exists and does not create
     * one. `onLabel` and `setMessage` are the calls that create it.
     */
    final override fun onTick(milliseconds: Long) {
        if (!resumed) {
            this.hasPendingDelay = true
            this.pendingDelay = milliseconds
            return
        }
        loadingView?.onTick(milliseconds)
    }

    /**
     * Forwards only to an error view that already exists. `onError` and `onMessage` are the calls
     * that create it.
     */
    final override fun onTimeChanged(milliseconds: Long) {
        if (!resumed) {
            this.hasPendingProgressDelay = true
            this.pendingProgressDelay = milliseconds
            return
        }
        errorView?.onTimeChanged(milliseconds)
    }

    final override fun startTimer(milliseconds: Long, label: String?) {
        TimerListener.TimerHelper.start(this, label, milliseconds)
    }

    final override fun onError(error: Throwable) {
        getOrCreateErrorView()?.onError(error)
    }

    final override fun onMessage(message: String?) {
        getOrCreateErrorView()?.onMessage(message)
    }

    final override fun showAlert(
        title: CharSequence?,
        message: CharSequence?,
        negativeLabel: CharSequence?,
        onCancelable: ((AlertDialogHost) -> Unit)?,
        positiveLabel: CharSequence?,
        onConfirm: ((AlertDialogHost) -> Unit)?,
        cancelable: Boolean,
        canceledOnTouchOutside: Boolean
    ) {
        // The confirm dialog is created once and then reused, and every call overwrites its texts,
        // button visibility and callbacks. The shared lock with the `@Synchronized` getters keeps
        // two threads from creating two dialogs.
        val confirmDialog = synchronized(this) {
            var dialog = this.confirmDialog
            if (dialog == null) {
                getContext()?.let { context ->
                    val created = ConfirmDialog(context)
                    dialog = created
                    this.confirmDialog = created
                    enqueue(created)
                }
            }
            dialog
        }
        confirmDialog?.let { dialog ->
            dialog.setTitle(title)
            // A null message falls back to the library's default confirm text.
            dialog.messageView.text = message ?: dialog.context.getString(R.string.mui_text_simple_confirm_message)
            dialog.cancelButton.text = negativeLabel
            val hasNegative = !negativeLabel.isNullOrEmpty()
            m_2.a1(dialog.cancelButton, hasNegative)
            dialog.onCancel = onCancelable
            dialog.confirmButton.text = positiveLabel
            val hasPositive = !positiveLabel.isNullOrEmpty()
            m_2.a1(dialog.confirmButton, hasPositive)
            dialog.onConfirm = onConfirm
            // When both labels are null or empty, the dialog is forced to be cancelable and
            // cancelable on outside touch whatever the arguments say. For example, no labels with
            // `cancelable = false` still gives `setCancelable(true)`.
            val singleButton = !hasNegative && !hasPositive
            dialog.setCancelable(singleButton || cancelable)
            dialog.setCanceledOnTouchOutside(singleButton || canceledOnTouchOutside)
            dialog.rootLayout.isEnabled = singleButton
        }
        // This uses the same gate as the replay in `onResume`, which shows the dialog later if it
        // is set here.
        if (!resumed) {
            this.hasPendingConfirm = true
        } else {
            this.confirmDialog?.let { dialog ->
                if (!dialog.isShowing) {
                    dialog.show()
                }
            }
        }
    }

    @JvmName("getOrCreateErrorView")
    @Synchronized
    private fun getOrCreateErrorView(): ReportListener? {
        // This returns `errorView` after it has been assigned, and returns null without creating
        // anything when `getContext()` is null.
        return errorView ?: getContext()?.let { context ->
            val view = ErrorMessageDialog(context)
            this.errorView = view
            enqueue(view)
            errorView
        }
    }

    private fun enqueue(dialog: ListenerDialog) {
        synchronized(queuedRunnables) {
            queuedRunnables.offer(dialog)
        }
    }

    @JvmName("getOrCreateDialog")
    @Synchronized
    private fun getOrCreateDialog(): MessageSink? {
        return dialog ?: getContext()?.let { context ->
            val view = LoadingMessageDialog(context)
            this.dialog = view
            enqueue(view)
            dialog
        }
    }

    @JvmName("getOrCreateLoadingView")
    @Synchronized
    private fun getOrCreateLoadingView(): TimerListener? {
        return loadingView ?: getContext()?.let { context ->
            val view = MessageDialog(context)
            this.loadingView = view
            enqueue(view)
            loadingView
        }
    }

    /**
     * The pending prompt is cancelled first. With an enabled swipe host, the message goes to its
     * animator, the host is unlocked and the loading dialog is left alone. Otherwise the edge
     * tracker, if any, is hidden and an existing loading dialog is dismissed. An empty message
     * keeps the previous text.
     */
    final override fun showToast(message: String?) {
        hasPendingPrompt = false
        val session = getSwipeHost()
        if (session != null && session.isEnabled()) {
            if (!message.isNullOrEmpty()) {
                session.animator?.setMessage(message)
            }
            session.setLocked(false)
            return
        }
        val tracker = session?.edgeTracker
        if (tracker != null) {
            if (!message.isNullOrEmpty()) {
                tracker.setMessage(message)
            }
            tracker.hide()
        }
        dialog?.dismiss()
    }

    /**
     * The checks run in priority order: an enabled host with an animator, or a swiping host with
     * an edge tracker, drops the prompt. Otherwise the prompt is stored while not resumed, or else
     * shown on an existing dialog, which this method never creates.
     */
    private fun showPromptWithDelay(delayMs: Long, timeoutMs: Long) {
        val session = getSwipeHost()
        if (session != null && session.isEnabled() && session.animator != null) {
            return
        }
        if (session != null && session.isSwiping() && session.edgeTracker != null) {
            return
        }
        if (!resumed) {
            this.hasPendingPrompt = true
            this.pendingPromptDelay = delayMs
            this.pendingPromptTimeout = timeoutMs
            return
        }
        dialog?.showFor(delayMs, timeoutMs)
    }

    final override fun showSnackbar(message: String?) {
        onMessageText(message)
    }

    final override fun showProgress(showResId: Int) {
        showPromptRes(showResId)
    }

    final override fun showMessageProgress(message: String?, delay: Long, timeoutMs: Long) {
        onMessageText(message)
        showPromptWithDelay(delay, timeoutMs)
    }

    private fun showPromptRes(resId: Int) {
        setStatusCode(resId)
        // The delay and timeout are fixed at 500 ms and 3000 ms.
        showPromptWithDelay(500, 3000)
    }

    /**
     * Routing follows the same order as `onMessageText`: first the animator of an enabled host,
     * then the tracker of a swiping host, and finally a loading dialog, which is created if
     * needed.
     */
    final override fun setStatusCode(code: Int) {
        val session = getSwipeHost()
        if (session != null && session.isEnabled()) {
            val animator = session.animator
            if (animator != null) {
                animator.setPromptText(code)
                return
            }
        }
        if (session != null && session.isSwiping()) {
            val tracker = session.edgeTracker
            if (tracker != null) {
                tracker.setMessage(code)
                return
            }
        }
        getOrCreateDialog()?.setStatusCode(code)
    }

    final override fun setMessage(messageRes: Int) {
        getOrCreateLoadingView()?.setMessage(messageRes)
    }

    final override fun onMessageText(text: String?) {
        val session = getSwipeHost()
        if (session != null && session.isEnabled()) {
            val animator = session.animator
            if (animator != null) {
                animator.setPromptText(text)
                return
            }
        }
        if (session != null && session.isSwiping()) {
            val tracker = session.edgeTracker
            if (tracker != null) {
                tracker.setMessage(text)
                return
            }
        }
        getOrCreateDialog()?.onMessageText(text)
    }
}
