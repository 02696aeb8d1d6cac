package app.swipe2

/**
 * 描述: 底部侧滑项。A child of a swipe layout that sits after the content and is swiped out from
 * the end edge; it hears the swipe of its edge through [SwipeListener].
 */
interface EndSwipeItem : SwipeListener
