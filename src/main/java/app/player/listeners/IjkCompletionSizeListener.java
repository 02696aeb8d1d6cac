/*
 * Handles end-of-playback and video-size callbacks for an IjkVideoPlayer. On completion it sets
 * current and target state to 5, clears both pending seek positions, and notifies the
 * configuration twice, first with the player and then with its stored duration. Size changes are
 * logged and passed on with width and height only.
 */
package app.player.listeners;

import com.calsano.media_players.widget.BaseVideoPlayer;
import com.calsano.media_players.widget.IjkVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class IjkCompletionSizeListener
        implements IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener {

    public final IjkVideoPlayer player;

    public IjkCompletionSizeListener(final IjkVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(final IMediaPlayer mp) {
        {
            BaseVideoPlayer.logDebug("mCompletionListener");
            // A current state of -1, as set by the error path in IjkBufferErrorListener, skips the
            // whole completion handling.
            if (this.player.getMCurrentState() == -1) {
                return;
            }

            this.player.setMCurrentState(5);
            this.player.setMTargetState(5);
            this.player.setMSeekWhenPrepared(-1);
            this.player.setMSeekWhenCompleted(-1);
            this.player.getPlayConfigs().onCompletion(this.player);
            this.player.getPlayConfigs().onCompletionDuration(this.player.mDuration);
        }
    }

    @Override
    public void onVideoSizeChanged(final IMediaPlayer mp, final int width, final int height, final int sar_num, final int sar_den) {
        {
            BaseVideoPlayer.logDebug("mSizeChangedListener: (" + width + "x" + height + ")");
            this.player.getPlayConfigs().onVideoSizeChanged(this.player, width, height);
        }
    }
}
