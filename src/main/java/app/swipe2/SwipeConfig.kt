package app.swipe2

interface SwipeConfig {
    object Defaults

    fun setSwipeDuration(duration: Long)

    fun setCanSwipe(canSwipe: Boolean)

    fun setCanSwipeWhenLongClicked(phone: Boolean)

    fun setSwipeRatio(ratio: Float)
}
