/*
 * Shows an error banner near the top of the screen that appears through a posted message and can
 * close itself after a delay. onMessage and onError set the text. onTimeChanged posts an immediate
 * display message and, for a positive delay, a dismiss message; DismissHandler handles both on the
 * main looper. autoShowEnabled gates the display message, and dismiss clears it and removes both
 * pending messages.
 */
package app.ui.click

import android.annotation.SuppressLint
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
import app.result.ApiException
import app.ui.base.ReportListener
import com.calsano.retrofit_common.R
import kotlin.math.max

@SuppressLint("InflateParams")
class ErrorMessageDialog(
    context: Context
) : ListenerDialog(context, R.style.mui_simple_dialog), ReportListener {

    private val rootLayout: FrameLayout = FrameLayout(context).also { layout ->
        LayoutInflater.from(context).inflate(R.layout.mui_view_error_message_dialog, layout)
        setContentView(layout)
    }

    private val messageView: TextView = rootLayout.findViewById(R.id.tv_error_message)

    /**
     * When this is set to null, show displays nothing and the post and remove calls do nothing.
     */
    @JvmField
    var messageHandler: Handler? = DismissHandler(Looper.getMainLooper())
    /**
     * onTimeChanged sets this and dismiss clears it; a DISPLAY_TIME message handled while it is
     * false does not show the dialog.
     */
    private var autoShowEnabled = false

    init {
        rootLayout.setOnClickListener(ActionClickListener(2, this))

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

    override fun onMessage(message: String?) {
        messageView.text = message ?: context.getString(R.string.mui_simple_message)
    }

    /**
     * For an ApiException with a nonzero code, the code is used as a string resource id. A zero
     * code falls back to the throwable's message, and onMessage turns a null message into the
     * default text.
     */
    override fun onError(throwable: Throwable) {
        onMessage(if (throwable is ApiException) {
            context?.let {
                throwable.code.takeIf { code ->
                    code != 0
                }?.let { code ->
                    it.getString(code)
                } ?: throwable.message
            } ?: throwable.message
        } else {
            throwable.message
        })
    }

    /**
     * The display message is posted only while the dialog is hidden, and any earlier one is
     * removed first, so repeated calls leave one pending. For exitTime 3000 the dialog dismisses
     * about three seconds later, and each call restarts that countdown. An exitTime of 0 or less
     * leaves an earlier dismiss message scheduled.
     */
    override fun onTimeChanged(exitTime: Long) {
        autoShowEnabled = true

        if (!isShowing) {
            synchronized(this){
                synchronized(this) {
                    messageHandler?.removeMessages(DISPLAY_TIME)
                }
                messageHandler?.sendEmptyMessageDelayed(DISPLAY_TIME, max(0L, 0L))
            }
        }

        if (exitTime > 0L) {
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
        autoShowEnabled = false
        // super.dismiss runs before the pending messages are removed, so ListenerDialog's
        // completion hook fires first.
        super.dismiss()

        synchronized(this) {
            messageHandler?.removeMessages(DISPLAY_TIME)
        }
        synchronized(this) {
            messageHandler?.removeMessages(DISMISS_TIME)
        }
    }

    private inner class DismissHandler(l: Looper) : Handler(l) {
        override fun handleMessage(msg: Message) {
            when (msg.what){
                DISPLAY_TIME -> if (autoShowEnabled) {
                    show()
                }
                DISMISS_TIME -> dismiss()
            }
        }
    }

    companion object {
        private const val DISPLAY_TIME = 1
        private const val DISMISS_TIME = 2
    }
}
