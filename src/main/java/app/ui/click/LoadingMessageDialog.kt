/*
 * Shows a loading banner near the top of the screen that neither the back key nor outside taps can
 * close until allowed. showFor posts a display message after showTime and, for a positive
 * exitTime, a later message that makes the dialog cancelable. CancelableHandler handles both on
 * the main looper. showToast closes the dialog, while showSnackbar and setStatusCode only change
 * the text.
 */
package app.ui.click

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.base.MessageSink
import com.calsano.retrofit_common.R
import kotlin.math.max

class LoadingMessageDialog (
    context: Context,
) : ListenerDialog(context, R.style.mui_simple_dialog), MessageSink {

    private val rootLayout: FrameLayout = FrameLayout(context).also { layout ->
        LayoutInflater.from(context).inflate(R.layout.mui_view_loading_message_dialog, layout)
        setContentView(layout)
    }

    private val messageView: TextView = rootLayout.findViewById(R.id.tv_loading_message)

    /**
     * Because the handler is bound to the main looper, timed messages run on the UI thread
     * whichever thread calls showFor.
     */
    private var messageHandler: CancelableHandler? = CancelableHandler(Looper.getMainLooper())
    private var autoShowEnabled = false

    init {

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.attributes?.also {
            it.width = MATCH_PARENT
            it.height = WRAP_CONTENT
            it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            it.y = context.resources.getDimensionPixelOffset(R.dimen.mui_margin_loading_message_dialog)
            window?.attributes = it
        }
    }

    /**
     * The message argument is ignored; the call only closes the dialog.
     */
    override fun showToast(message: String?) {
        dismiss()
    }

    override fun showSnackbar(message: String?) {
        messageView.text = message ?: context.getString(R.string.mui_simple_message)
    }

    override fun setStatusCode(code: Int) {
        // A code of 0 falls back to mui_simple_message; any other value is used as a string
        // resource id.
        messageView.setText(if (code != 0) code else R.string.mui_simple_message)
    }

    /**
     * For showFor(500, 2000) on a hidden dialog, it appears about half a second later and becomes
     * cancelable about two seconds after the call, since both delays count from the call. Negative
     * delays are treated as 0, and no display message is posted while the dialog is showing.
     */
    fun showFor(showTime: Long, exitTime: Long) {
        autoShowEnabled = true

        if (!isShowing) {
            synchronized(this){
                synchronized(this) {
                    messageHandler?.removeMessages(DISPLAY_TIME)
                }
                messageHandler?.sendEmptyMessageDelayed(DISPLAY_TIME, max(0L, showTime))
            }
        }

        val isTimed = exitTime > 0L

        // A timed dialog stays non-cancelable until the exit delay has passed
        setCancelable(!isTimed)

        if (isTimed) {
            synchronized(this){
                synchronized(this) {
                    messageHandler?.removeMessages(DISMISS_TIME)
                }
                messageHandler?.sendEmptyMessageDelayed(DISMISS_TIME, max(0L, exitTime))
            }
        }
    }

    override fun show() {
        messageHandler?.also {
            super.show()
        }
    }

    override fun dismiss() {
        // Clearing autoShowEnabled before removing the messages means a display message already
        // being handled does not reopen the dialog.
        autoShowEnabled = false
        super.dismiss()

        synchronized(this) {
            messageHandler?.removeMessages(DISPLAY_TIME)
        }
        synchronized(this) {
            messageHandler?.removeMessages(DISMISS_TIME)
        }
    }

    private inner class CancelableHandler(l: Looper) : Handler(l) {
        override fun handleMessage(msg: Message) {
            when (msg.what){
                DISPLAY_TIME -> if (autoShowEnabled) {
                    show()
                }
                // Only cancelling with the back key is turned on; touch-outside cancel stays off
                // as set in init.
                DISMISS_TIME -> setCancelable(true)
            }
        }
    }

    companion object {
        private const val DISPLAY_TIME = 1
        private const val DISMISS_TIME = 2
    }
}
