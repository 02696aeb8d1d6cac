/*
 * Playback contract that combines listener registration and isPlaying with the source, buffering,
 * pause and seek flags, position and duration; writing currentPosition seeks.
 */
package playback

import android.net.Uri

/**
 * 播放器的基本控制，时间单位为毫秒
 */
interface BasePlayer : PlayerListenerRegistry, MediaPlayerControl {
    val dataSource: String?
    var requireNetwork: Boolean
    /**
     * A percentage, the same value BufferingListenerBase reports.
     */
    val bufferPercentage: Int
    var canPause: Boolean
    var canSeekBackward: Boolean
    var canSeekForward: Boolean

    /** 当前播放位置，写入即跳转 */
    var currentPosition: Int
    val duration: Int

    fun play(uri: Uri)
    fun start()
    fun pause()
}
