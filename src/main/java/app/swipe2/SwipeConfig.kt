package app.swipe2

interface SwipeConfig {
    object Defaults {
        /** The largest swipe ratio: the content follows the finger one to one. */
        const val MAX_SWIPE_RATIO = 1.0f
    }

    fun setSwipeDuration(duration: Long)

    fun setCanSwipe(canSwipe: Boolean)

    fun setCanSwipeWhenLongClicked(phone: Boolean)

    fun setSwipeRatio(ratio: Float)
}
