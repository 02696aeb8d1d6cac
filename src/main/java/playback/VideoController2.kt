/*
 * Contract for a controller layer. It reports play state, switches fullscreen and control
 * visibility, holds a title and the player it drives, and reports events through four nested
 * listener types, each set by its own setter. The menu and back-click listeners receive the
 * controller itself.
 */
package playback

/**
 * 视频控制层：标题、控制栏显示、全屏，以及它所控制的播放器
 */
interface VideoController2 {
    fun isControllerPlaying(): Boolean
    fun isFullscreen(): Boolean
    fun setFullscreen(fullscreen: Boolean)
    fun setControlShown(show: Boolean)
    fun getVideoTitle(): String?
    fun setVideoTitle(title: String?)
    /**
     * Accepts null as well as a player.
     */
    fun setPlayer(player: BasePlayer?)
    fun setOnControlChangeListener(changeListener: ControlChangeListener?)
    fun setOnControlMenuClickListener(clickListener: ControlMenuClickListener?)
    fun setOnFullscreenChangeListener(screenChangeListener: FullscreenChangeListener?)
    fun setOnVideoBackClickListener(backClickListener: VideoBackClickListener?)

    /** 控制栏显示或隐藏 */
    interface ControlChangeListener {
        fun onControlChanged(shown: Boolean)
    }

    /** 控制栏菜单点击 */
    interface ControlMenuClickListener {
        fun onControlMenuClick(controller: VideoController2)
    }

    /** 全屏切换 */
    interface FullscreenChangeListener {
        /**
         * Unlike the other listeners, this one is a property rather than a callback method.
         */
        var isFullScreen: Boolean
    }

    /** 返回键点击 */
    interface VideoBackClickListener {
        fun onVideoBackClick(controller: VideoController2)
    }
}
