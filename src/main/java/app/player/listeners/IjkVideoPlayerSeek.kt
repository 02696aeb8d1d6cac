/*
 * Seek handler that stores the progress as the player's seekWhenPrepared2 and in its play configs.
 */
package app.player.listeners

import com.calsano.media_players.widget.IjkVideoPlayer

internal class IjkVideoPlayerSeek(val mPlayer: IjkVideoPlayer): (Int) -> Unit
{
    override fun invoke(progress: Int)
    {
        mPlayer.seekWhenPrepared2 = progress
        mPlayer.getPlayConfigs().setProgress(progress)
    }
}
