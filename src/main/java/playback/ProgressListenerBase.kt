/*
 * Callback with the current play position in milliseconds; no player is passed.
 */
package playback

/**
 * 播放位置（毫秒）
 */
interface ProgressListenerBase {
    fun onProgress(position: Int)
}
