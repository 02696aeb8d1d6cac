package app.swipe2

interface OrientationSettable {

    /**
     * @param orientation 方向
     */
    fun setOrientation(orientation: Int)
}
