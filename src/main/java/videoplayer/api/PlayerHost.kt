/*
 * Lets code reach a view's player and controller; either may be null.
 */
package videoplayer.api

import playback.VideoController2
import playback.VideoPlayer

/**
 * 持有播放器和控制层的视图
 */
interface PlayerHost {
    var videoPlayer: VideoPlayer?
    var videoController: VideoController2?
}
