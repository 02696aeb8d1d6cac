/*
 * A BasePlayer that draws into a TextureView, with video size listeners, non-null play configs and
 * a release call.
 */
package playback

import android.view.TextureView
import videoplayer.PlayConfigs
import videoplayer.api.VideoSizeCallback

/**
 * 渲染到 TextureView 的视频播放器
 */
interface VideoPlayer : BasePlayer {
    fun getPlayConfigs(): PlayConfigs
    fun setTextureView(textureView: TextureView?)
    fun addVideoSizeListener(videoSizeListener: VideoSizeCallback)
    fun removeVideoSizeListener(videoSizeListener: VideoSizeCallback)
    fun release()
}
