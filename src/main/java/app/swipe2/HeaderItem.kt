package app.swipe2

/**
 * 描述: 头部侧滑项。A child of a swipe layout that sits before the content and is swiped out from
 * the start edge; it hears the swipe of its edge through [SwipeListener].
 */
interface HeaderItem : SwipeListener
