/*
 * Draws a title bar with cancel, check-all and complete icons inflated from a layout. Each icon
 * has an `Enable` flag and a `Shown` flag. An icon is enabled only while both are true, and
 * `Shown` also switches it between VISIBLE and GONE. Clicking check-all animates a
 * `TransitionDrawable` icon. The complete icon can be replaced, and a zero resource or a null
 * drawable restores its default.
 */
package com.calsano.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

@Suppress("MemberVisibilityCanBePrivate")
class FilesPreTitleMenuView : FrameLayout {

    companion object {

        const val DEFAULT_VISIBILITY = View.VISIBLE
    }

    /**
     * Looked up by id from the inflated layout, so that layout must contain `view_cancel`,
     * `view_check_all` and `view_complete`.
     */
    val cancelView: ImageView
    val checkAllView: ImageView
    val completeView: ImageView

    constructor(context: Context) : super(context, null, 0)

    init {
        // Inflates with `attachToRoot` false and then adds the view by hand, so the menu sits as a
        // single child of this frame.
        val view = LayoutInflater.from(context)
                .inflate(R.layout.mui_view_files_pre_title_menu, this, false)
        addView(view)

        cancelView = view.findViewById(R.id.view_cancel)
        checkAllView = view.findViewById(R.id.view_check_all)
        completeView = view.findViewById(R.id.view_complete)

        // setup listeners
        cancelView.setOnClickListener(this::onCancelViewClick)
        checkAllView.setOnClickListener(this::onCheckAllViewClick)
        completeView.setOnClickListener(this::onCompleteViewClick)
    }

    private fun onCheckAllViewClick(v: View) {
        // A `TransitionDrawable` icon reverses 100 ms after the click over 200 ms, so it swaps
        // layers on every click. Any other drawable gets no animation.
        val title = checkAllView.drawable as? TransitionDrawable
        if (title != null) {
            checkAllView.postDelayed({

                title.reverseTransition(200)
            }, 100)
        }
    }

    private fun onCompleteViewClick(@Suppress("UNUSED_PARAMETER") v: View) {
    }

    private fun onCancelViewClick(@Suppress("UNUSED_PARAMETER") v: View) {
    }

    /* ------------------ Properties ------------------ */
    var completeEnable: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            completeView.isEnabled = value && completeShown
        }

    var checkAllEnable: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            checkAllView.isEnabled = value && checkAllShown
        }

    var cancelEnable: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            cancelView.isEnabled = value && cancelShown
        }

    /**
     * Recomputes enabled from both flags and also switches visibility, so a hidden icon takes no
     * space and cannot be clicked.
     */
    var completeShown: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            completeView.let {
                it.isEnabled = value && completeEnable
                if (value) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }

    var checkAllShown: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            checkAllView.let {
                it.isEnabled = value && checkAllEnable
                if (value) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }

    var cancelShown: Boolean = true
        set(value) {
            if (field == value) return
            field = value
            cancelView.let {
                it.isEnabled = value && cancelEnable
                if (value) {
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }
        }

    /* ------------------ Callback ------------------ */
    fun setOnMenuSelectListener(listener: MenuSelectListener) {

    }

    /* ------------------ Method ------------------ */
    fun setCompleteIcon(@DrawableRes res: Int) {
        // A resource of 0 loads nothing, so the null path below applies the default complete icon.
        var drawable: Drawable? = null
        if (res != 0) {
            drawable = ContextCompat.getDrawable(context, res)
        }
        setCompleteIcon(drawable)
    }

    /**
     * Null restores `mui_ic_files_pre_check_complete` instead of clearing the image.
     */
    fun setCompleteIcon(drawable: Drawable?) {
        if (drawable != null) {
            completeView.setImageDrawable(drawable)
        } else {
            completeView.setImageResource(R.drawable.mui_ic_files_pre_check_complete)
        }
    }

    interface MenuSelectListener {

        fun onCancel()
        fun onCheckAll()
        fun onComplete()
    }
}
