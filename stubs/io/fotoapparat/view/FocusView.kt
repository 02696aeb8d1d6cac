// Stand-in for Fotoapparat io.fotoapparat.view.FocusView: the tap-to-focus overlay. A plain FrameLayout holding
// the feedback circle and the focal point listener; the camera itself is a device and is not driven here.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * 点击对焦视图。
 */
open class FocusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 对焦时在点击处显示的圆圈。 */
    val feedbackCircle = FeedbackCircleView(context)

    /** 收到对焦请求（点击位置与视图尺寸）的监听器。 */
    var focalPointListener: ((Any) -> Unit)? = null

    init {
        clipToPadding = false
        clipChildren = false
        addView(feedbackCircle)
    }
}
