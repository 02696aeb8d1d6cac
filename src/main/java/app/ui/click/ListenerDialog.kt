/*
 * Extends Dialog so that any number of show and dismiss listeners can be registered, and adds
 * hooks that run only on a real change of visibility. The first add call for each kind creates its
 * list and installs one dispatcher on the Dialog, and the dispatcher later calls every listener in
 * the order added. setOnShowListener and setOnDismissListener replace the collected lists. show
 * and dismiss sample isShowing before the base call, so onShowComplete runs only after the dialog
 * was hidden and onDismissComplete only after it was visible.
 */
package app.ui.click

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.calsano.retrofit_common.R

abstract class ListenerDialog : Dialog {
    /**
     * Each list stays null until its first add; clearListeners and the set methods set it back to
     * null.
     */
    private var showListeners: ArrayList<DialogInterface.OnShowListener>? = null
    private var dismissListeners: ArrayList<DialogInterface.OnDismissListener>? = null
    private var showDispatcher: ShowDispatcher? = null
    private var dismissDispatcher: DismissDispatcher? = null

    constructor(activity: FragmentActivity) : super(activity, R.style.mui_simple_dialog)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * A listener added twice is stored twice and is then called twice. After the list was cleared,
     * a new dispatcher is created and installed.
     */
    fun addOnDismissListener(dismissListener: DialogInterface.OnDismissListener) {
        if (dismissListeners == null) {
            dismissListeners = ArrayList()
            dismissDispatcher = DismissDispatcher().also { super.setOnDismissListener(it) }
        }
        dismissListeners?.add(dismissListener)
    }

    fun addOnShowListener(showListener: DialogInterface.OnShowListener) {
        if (showListeners == null) {
            showListeners = ArrayList()
            showDispatcher = ShowDispatcher().also { super.setOnShowListener(it) }
        }
        showListeners?.add(showListener)
    }

    override fun dismiss() {
        // isShowing is sampled before the base call, which may change it. For example, dismiss on
        // a hidden dialog skips onDismissComplete.
        val isShow = isShowing
        super.dismiss()
        if (isShow) {
            onDismissComplete()
        }
    }

    open fun onDismissComplete() {

    }

    /**
     * Each field is set to null before its old list is cleared. The installed dispatchers stay in
     * place and find no list until the next add creates one.
     */
    fun clearListeners() {
        if (showListeners != null) {
            showListeners?.also {
                showListeners = null
                it.clear()
            }
        }
        if (dismissListeners != null) {
            dismissListeners?.also {
                dismissListeners = null
                it.clear()
            }
        }
    }

    // Only the internal dispatcher is installed on the dialog; any other listener replaces the collected ones
    final override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (dismissDispatcher != null && listener == dismissDispatcher) {
            super.setOnDismissListener(listener)
        } else {
            // A null listener only clears the collected list. For example, after adding a and b,
            // setOnDismissListener(c) leaves only c.
            if (dismissListeners != null) {
                dismissListeners?.also {
                    dismissListeners = null
                    it.clear()
                }
            }
            if (listener != null) {
                addOnDismissListener(listener)
            }
        }
    }

    // Only the internal dispatcher is installed on the dialog; any other listener replaces the collected ones
    final override fun setOnShowListener(listener: DialogInterface.OnShowListener?) {
        // The same replacement rule applies as in setOnDismissListener.
        if (showDispatcher != null && listener == showDispatcher) {
            super.setOnShowListener(listener)
        } else {
            if (showListeners != null) {
                showListeners?.also {
                    showListeners = null
                    it.clear()
                }
            }
            if (listener != null) {
                addOnShowListener(listener)
            }
        }
    }

    /**
     * onShowComplete runs after super.show, and a second show while the dialog is visible skips
     * it.
     */
    override fun show() {
        val isVisible: Boolean = isShowing
        super.show()
        if (!isVisible) {
            onShowComplete()
        }
    }

    open fun onShowComplete() {

    }

    private inner class ShowDispatcher : DialogInterface.OnShowListener {
        override fun onShow(dialog: DialogInterface) {
            // The field is read at dispatch time, so listeners added after the dispatcher was
            // installed are included.
            showListeners?.apply {
                for (listener in this) {
                    listener.onShow(dialog)
                }
            }
        }
    }

    private inner class DismissDispatcher : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            dismissListeners?.apply {
                for (listener in this) {
                    listener.onDismiss(dialog)
                }
            }
        }
    }
}
