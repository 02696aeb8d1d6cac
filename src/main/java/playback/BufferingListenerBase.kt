/*
 * Callback with the buffered percentage; the reporting player is passed along.
 */
package playback

/**
 * 缓冲进度（百分比）
 */
interface BufferingListenerBase {
    fun onBufferingUpdate(player: BasePlayer, percent: Int)
}
