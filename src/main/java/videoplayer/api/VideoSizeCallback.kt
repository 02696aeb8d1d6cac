/*
 * Listener PlayConfigs.onVideoSizeChanged calls in turn; the player argument may be null.
 */
package videoplayer.api

import com.calsano.media_players.widget.BaseVideoPlayer

/**
 * 视频尺寸变化
 */
interface VideoSizeCallback {
    fun onVideoSizeChanged(player: BaseVideoPlayer?, width: Int, height: Int)
}
