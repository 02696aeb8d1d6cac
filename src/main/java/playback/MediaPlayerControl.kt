/*
 * Read-only playback state, the part of BasePlayer exposed to controls.
 */
package playback

/**
 * 控制条查询的播放状态
 */
interface MediaPlayerControl {
    val isPlaying: Boolean
}
