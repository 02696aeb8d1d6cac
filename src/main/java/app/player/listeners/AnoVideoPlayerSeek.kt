/*
 * Seek handler that records the requested progress as the player's lastProgress and in its play
 * configs.
 */
package app.player.listeners

import com.calsano.media_players.widget.AnoVideoPlayer

internal class AnoVideoPlayerSeek(val mPlayer: AnoVideoPlayer): (Int) -> Unit
{
    override fun invoke(progress: Int)
    {
        mPlayer.lastProgress = progress
        mPlayer.getPlayConfigs().setProgress(progress)
    }
}
