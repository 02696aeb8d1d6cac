/*
 * Shows one image full screen in an AnimatedRectImageView and animates it in and out. show() goes
 * through showFrom(), which sets the view's focus rectangle from a source view or an empty rect,
 * then posts the real Dialog show to the main thread. dismiss() first zooms a scaled image back to
 * scale 1 through an ImageZoomAnimator, whose DismissCallback calls dismiss() again. At scale 1,
 * dismiss() calls setFocus(false, true), and the real Dialog dismiss happens when the view reports
 * that its movement has stopped.
 */
package app.ui.click

import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import app.page.ImageZoomAnimator
import com.calsano.retrofit_common.R
import com.calsano.views.AnimatedRectImageView

class ImagePreviewDialog(activity: FragmentActivity): ListenerDialog(activity, R.style.mui_image_preview_dialog) {
    /**
     * Duration handed to the zoom-back ImageZoomAnimator.
     */
    private var animDuration = 200L
    @JvmField
    var dismissAnimator: ImageZoomAnimator? = null
    @JvmField
    var dismissed = false
    @JvmField
    val imageView: AnimatedRectImageView
    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        setContentView(R.layout.mui_single_image_preview_dialog)
        // Throws if the layout has no view with this id.
        imageView = findViewById(R.id.view_animated_image)!!
        imageView.autoUpdateBackground = true
        // This listener performs the real Dialog dismiss once the view stops moving.
        imageView.setOnMovingChangeListener(MovingChangeListener())
        imageView.setOnClickListener {
            dismiss()
        }
        addOnShowListener(ShowListener(this))
        addOnDismissListener(DismissListener(this, 1))
        window?.apply {
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun show() {
        showFrom()
    }

    override fun dismiss() {
        // With no drawable there is nothing to animate, so the Dialog is dismissed at once.
        if (imageView.drawable == null) {
            showOrDismiss(false)
            return
        }

        // Only the first dismiss on a zoomed image starts the zoom-back. The dismissed flag and
        // the dismissAnimator check stop repeat calls from creating a second animator.
        if (!dismissed && imageView.scale != 1F) {
            dismissed = true
            val zoomAnimator: ImageZoomAnimator
            // Locking on the dialog keeps two callers from both creating an ImageZoomAnimator.
            synchronized (this) {
                if (dismissAnimator != null) {
                    return
                }

                zoomAnimator = ImageZoomAnimator(imageView, animDuration, DismissCallback(this))
                dismissAnimator = zoomAnimator
            }
            // Animate the scale back to 1 before the dialog is dismissed
            if (zoomAnimator.imageView.scale != 1F) {
                val animator: ValueAnimator
                // Creating the animator under the zoomAnimator's lock means only one ValueAnimator
                // is attached to it.
                synchronized (zoomAnimator) {
                    if (zoomAnimator.animator != null) {
                        return
                    }
                    animator = ValueAnimator()
                    zoomAnimator.animator = animator
                }
                animator.duration = zoomAnimator.duration
                animator.interpolator = zoomAnimator.interpolator ?: AccelerateDecelerateInterpolator()
                animator.addListener(zoomAnimator.AnimationEndListener().also { zoomAnimator.endListener = it })
                animator.addUpdateListener(zoomAnimator.ScaleUpdateListener().also { zoomAnimator.updateListener = it })
                // Animates from the current scale down to 1, and the stored listeners drive the
                // view and handle the end.
                animator.setFloatValues(zoomAnimator.imageView.scale, 1F)
                animator.start()
            }
            // Returning here skips setFocus until DismissCallback calls dismiss() again, by which
            // time dismissed is already true.
            return
        }

        // Starts the view's exit movement; MovingChangeListener dismisses the Dialog when that
        // movement stops.
        imageView.setFocus(false, true)
    }

    fun showFrom(imageView: ImageView? = null) {
        // Captured before any change: on a first show the background is hidden and focus is reset,
        // and the focus calls below pass !isShowing as their last argument.
        val isShowing = isShowing
        if (!isShowing) {
            this.imageView.background?.alpha = 0
            this.imageView.setFocus(false, false)
        }

        if (imageView != null) {
            this.imageView.focusOnView(imageView, !isShowing)
        } else {
            this.imageView.setFocusRect(0F, 0F, 0F, 0F, !isShowing)
            this.imageView.setFocus(true, true)
        }

        // Posting runs the real show on the main thread after the current message finishes.
        mainHandler.post {
            showOrDismiss(true)
        }
    }

    /**
     * Calls the base Dialog show or dismiss directly, bypassing this class's overrides and their
     * animations.
     */
    fun showOrDismiss(show: Boolean) {
        if (show) {
            super.show()
        } else {
            super.dismiss()
        }
    }

    inner class MovingChangeListener : AnimatedRectImageView.OnMovingChangeListener {
        override fun onMovingStart(view: AnimatedRectImageView?) {
        }

        override fun onMovingStateChanged(
            view: AnimatedRectImageView?,
            isMoving: Boolean
        ) {
            // The Dialog closes only when this dialog's own image view ends its movement.
            if (view?.id == imageView.id && !isMoving) {
                showOrDismiss(false)
            }
        }

        override fun onMovingEnd(view: AnimatedRectImageView?) {
        }
    }
}
