/*
 * Callback for a finished preparation; it receives a BaseVideoPlayer widget rather than a
 * BasePlayer.
 */
package playback

import com.calsano.media_players.widget.BaseVideoPlayer

/**
 * 播放器准备完成
 */
interface PreparedListenerBase {
    fun onPrepared(player: BaseVideoPlayer)
}
