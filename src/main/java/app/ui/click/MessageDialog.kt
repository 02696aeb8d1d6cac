/*
 * Shows a short message banner near the top of the screen that appears through a posted message
 * and can close itself after a delay. setMessage and onLabel set the text, falling back to
 * mui_simple_message. onTick posts an immediate display message while the dialog is hidden and,
 * for a positive exitTime, an exit message; MessageHandler runs both on the main looper.
 * autoShowEnabled, set by onTick and cleared by dismiss, decides whether a display message still
 * shows the dialog.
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
import app.ui.base.TimerListener
import com.calsano.retrofit_common.R
import kotlin.math.max

class MessageDialog(
    context: Context
) : ListenerDialog(context, R.style.mui_simple_dialog), TimerListener {

    private val rootLayout: FrameLayout = FrameLayout(context).also { layout ->
        LayoutInflater.from(context).inflate(R.layout.mui_view_message_dialog, layout)
        setContentView(layout)
    }

    private val messageView: TextView = rootLayout.findViewById(R.id.tv_message)

    /**
     * With this set to null, show does nothing and no timed messages are posted or removed.
     */
    var messageHandler: Handler? = MessageHandler(Looper.getMainLooper())
    private var autoShowEnabled = false

    init {
        // Taps anywhere on the banner go to a listener built with this dialog and state 1.
        rootLayout.setOnClickListener(ClickListener(CLICK_STATE, this))

        setCancelable(true)
        setCanceledOnTouchOutside(true)

        window?.attributes?.also {
            it.width = MATCH_PARENT
            it.height = WRAP_CONTENT
            it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            it.y = context.resources.getDimensionPixelOffset(R.dimen.mui_margin_message_dialog)
            window?.attributes = it
        }
    }

    override fun setMessage(messageId: Int) {
        messageView.setText(if (messageId == 0) R.string.mui_simple_message else messageId)
    }

    override fun showTimer(duration: Long, message: String?) {
        throw NullPointerException()
    }

    override fun onLabel(label: String?) {
        messageView.text = label ?: context.getString(R.string.mui_simple_message)
    }

    /**
     * Repeated ticks keep one pending display message and restart the exit countdown. For example,
     * onTick(1500) followed one second later by onTick(4000) dismisses about four seconds after
     * the second call. An exitTime of 0 or less keeps an earlier exit message scheduled.
     */
    override fun onTick(exitTime: Long) {
        autoShowEnabled = true

        if (!isShowing) {
            synchronized(this){
                synchronized(this) {
                    messageHandler?.removeMessages(SHOW_TIME)
                }
                messageHandler?.sendEmptyMessageDelayed(SHOW_TIME, max(0L, 0L))
            }
        }

        if (exitTime > 0L) {
            synchronized(this){
                synchronized(this) {
                    messageHandler?.removeMessages(EXIT_TIME)
                }
                messageHandler?.sendEmptyMessageDelayed(EXIT_TIME, max(0L, exitTime))
            }
        }
    }

    override fun show() {
        messageHandler?.also {
            super.show()
        }
    }

    override fun dismiss() {
        // Clearing autoShowEnabled first means a display message already being handled will not
        // reopen the dialog.
        autoShowEnabled = false
        super.dismiss()

        synchronized(this) {
            messageHandler?.removeMessages(SHOW_TIME)
        }
        synchronized(this) {
            messageHandler?.removeMessages(EXIT_TIME)
        }
    }

    private inner class MessageHandler(l: Looper) : Handler(l) {
        override fun handleMessage(msg: Message) {
            when (msg.what){
                SHOW_TIME -> if (autoShowEnabled) {
                    show()
                }
                // This calls this class's dismiss, so the timed path clears the flag and pending
                // messages just as a manual dismiss does.
                EXIT_TIME -> dismiss()
            }
        }
    }

    companion object {
        private const val CLICK_STATE = 1
        private const val SHOW_TIME = 1
        private const val EXIT_TIME = 2
    }
}
