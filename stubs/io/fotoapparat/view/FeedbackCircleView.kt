// Stand-in for Fotoapparat io.fotoapparat.view.FeedbackCircleView: the circle FocusView shows where the user tapped.
package io.fotoapparat.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 对焦反馈圆圈。[animator] 放大淡入后淡出。
 */
open class FeedbackCircleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    /** 一次对焦反馈的动画。 */
    val animator: AnimatorSet = AnimatorSet().apply {
        val grow = AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(this@FeedbackCircleView, View.SCALE_X, 1.5f, 1f),
                ObjectAnimator.ofFloat(this@FeedbackCircleView, View.SCALE_Y, 1.5f, 1f),
                ObjectAnimator.ofFloat(this@FeedbackCircleView, View.ALPHA, 0f, 1f)
            )
            duration = 300
        }
        val fade = ObjectAnimator.ofFloat(this@FeedbackCircleView, View.ALPHA, 1f, 0f).apply {
            startDelay = 500
            duration = 300
        }
        playSequentially(grow, fade)
    }

    init {
        alpha = 0f
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (64 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val radius = (minOf(width, height) - paint.strokeWidth) / 2
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
    }
}
