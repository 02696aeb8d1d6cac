package videoplayer

/**
 * 视频画面缩放方式：CENTER_INSIDE 不放大，FILL 铺满，FIT_CENTER 等比适应
 */
enum class ScaleType {
    CENTER_INSIDE, FILL, FIT_CENTER
}
