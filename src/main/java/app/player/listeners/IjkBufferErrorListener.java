/*
 * Receives error and buffering callbacks from an ijkplayer media player and forwards them to the
 * player's configuration object, keeping the player's state fields in step. Errors are logged with
 * a readable label, and then the configuration decides whether the error counts as handled. Only
 * then are both current and target state set to -1 and the started flag cleared. Buffering updates
 * store the percentage on the player before the configuration is told.
 */
package app.player.listeners;

import com.calsano.media_players.widget.BaseVideoPlayer;
import com.calsano.media_players.widget.IjkVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class IjkBufferErrorListener
        implements IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener {

    public final IjkVideoPlayer player;

    public IjkBufferErrorListener(final IjkVideoPlayer player) {
        this.player = player;
    }

    @Override
    public boolean onError(final IMediaPlayer mp, final int what, final int extra) {
        {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("mErrorListener: ");
            logBuilder.append(what);
            logBuilder.append(", ");
            logBuilder.append(extra);
            logBuilder.append(" -> ");

            // Codes outside the seven listed get no label, so the log line ends after the arrow.
            switch (what) {
                case 1:
                    logBuilder.append("[MEDIA_ERROR_UNKNOWN]");
                    break;
                case 100:
                    logBuilder.append("[MEDIA_ERROR_SERVER_DIED]");
                    break;
                case 200:
                    logBuilder.append("[MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK]");
                    break;
                case -110:
                    logBuilder.append("[MEDIA_ERROR_TIMED_OUT]");
                    break;
                case -1004:
                    logBuilder.append("[MEDIA_ERROR_IO]");
                    break;
                case -1007:
                    logBuilder.append("[MEDIA_ERROR_MALFORMED]");
                    break;
                case -1010:
                    logBuilder.append("[MEDIA_ERROR_UNSUPPORTED]");
                    break;
            }

            BaseVideoPlayer.logDebug(logBuilder.toString());
            // The configuration's answer is also returned to the media player as this callback's
            // result.
            boolean canDeposit = this.player.getPlayConfigs().onError(this.player, what, extra);
            if (canDeposit) {
                // Setting current state to -1 makes a later onCompletion in
                // IjkCompletionSizeListener return early.
                this.player.setMCurrentState(-1);
                this.player.setMTargetState(-1);
                this.player.clearStarted();
            }

            return canDeposit;
        }
    }

    @Override
    public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
        {
            this.player.setBufferPercent(percent);
            this.player.getPlayConfigs().onBufferingUpdate(this.player, percent);
        }
    }
}
