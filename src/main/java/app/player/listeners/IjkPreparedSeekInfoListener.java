/*
 * Handles preparation, seek-completion and info callbacks from an ijkplayer media player for an
 * IjkVideoPlayer, driving pending seeks and auto-start through the player's shared state fields.
 * Preparation records the duration, moves to state 2, notifies the configuration, then replays any
 * seek stored before preparation and starts playback if the target state is 3. After each seek
 * completes, a position stored on the player for that moment, if any, is sought next. Info events
 * are logged with a readable label and their handling is left to the configuration.
 */
package app.player.listeners;

import com.calsano.media_players.widget.BaseVideoPlayer;
import com.calsano.media_players.widget.IjkVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class IjkPreparedSeekInfoListener implements
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnInfoListener {

    public final IjkVideoPlayer player;

    public IjkPreparedSeekInfoListener(final IjkVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPrepared(final IMediaPlayer mp) {
        {
            BaseVideoPlayer.logDebug("mPreparedListener");
            // mDuration is written before the configuration callbacks run, so it is already set
            // when they are called, and onCompletion later passes the same value on.
            this.player.mDuration = (int) mp.getDuration();
            this.player.setMCurrentState(2);
            this.player.getPlayConfigs().onPrepared(this.player);
            this.player.getPlayConfigs().afterPrepared();
            // The pending position is read and reset to -1 before seeking, so it is used once, and
            // only positive values trigger a seek, so 0 and -1 are dropped; for example, a stored
            // 15000 becomes seekWhenReady(15000) and the field then reads -1.
            int mSeekWhenPrepared = this.player.getMSeekWhenPrepared();
            this.player.setMSeekWhenPrepared(-1);
            if (mSeekWhenPrepared > 0) {
                this.player.seekWhenReady(mSeekWhenPrepared);
            }

            // The start call comes after the seek request, so any stored position is requested
            // before start; other target states leave the player prepared but not started.
            if (this.player.getMTargetState() == 3) {
                this.player.start();
            }
        }
    }

    @Override
    public void onSeekComplete(final IMediaPlayer mp) {
        {
            BaseVideoPlayer.logDebug("mSeekCompleteListener");
            this.player.getPlayConfigs().onSeekComplete(this.player);
            // Unlike the prepared path, a stored 0 does trigger a seek here because the test is >=
            // 0; the field is cleared first, so if that seek also completes, this branch finds -1
            // and stops.
            if (this.player.getMSeekWhenCompleted() >= 0) {
                int mSeekWhenComplete = this.player.getMSeekWhenCompleted();
                this.player.setMSeekWhenCompleted(-1);
                this.player.seekWhenReady(mSeekWhenComplete);
            }
        }
    }

    @Override
    public boolean onInfo(final IMediaPlayer mp, final int what, final int extra) {
        {
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("mInfoListener: (");
            logBuilder.append(what);
            logBuilder.append(", ");
            logBuilder.append(extra);
            logBuilder.append(")");

            // Codes not listed fall to default and add no label, leaving only the raw pair in the
            // log.
            switch (what) {
                case 1:
                    logBuilder.append(" MEDIA_INFO_UNKNOWN");
                    break;
                case 2:
                    logBuilder.append(" MEDIA_INFO_STARTED_AS_NEXT");
                    break;
                case 3:
                    logBuilder.append(" MEDIA_INFO_VIDEO_RENDERING_START");
                    break;
                case 700:
                    logBuilder.append(" MEDIA_INFO_VIDEO_TRACK_LAGGING");
                    break;
                case 701:
                    logBuilder.append(" MEDIA_INFO_BUFFERING_START");
                    break;
                case 702:
                    logBuilder.append(" MEDIA_INFO_BUFFERING_END");
                    break;
                case 703:
                    logBuilder.append(" MEDIA_INFO_NETWORK_BANDWIDTH");
                    break;
                case 800:
                    logBuilder.append(" MEDIA_INFO_BAD_INTERLEAVING");
                    break;
                case 801:
                    logBuilder.append(" MEDIA_INFO_NOT_SEEKABLE");
                    break;
                case 802:
                    logBuilder.append(" MEDIA_INFO_METADATA_UPDATE");
                    break;
                case 900:
                    logBuilder.append(" MEDIA_INFO_TIMED_TEXT_ERROR");
                    break;
                case 901:
                    logBuilder.append(" MEDIA_INFO_UNSUPPORTED_SUBTITLE");
                    break;
                case 902:
                    logBuilder.append(" MEDIA_INFO_SUBTITLE_TIMED_OUT");
                    break;
                case 10001:
                    logBuilder.append(" MEDIA_INFO_VIDEO_ROTATION_CHANGED");
                    break;
                case 10002:
                    logBuilder.append(" MEDIA_INFO_AUDIO_RENDERING_START");
                    break;
                case 10003:
                    logBuilder.append(" MEDIA_INFO_AUDIO_DECODED_START");
                    break;
                case 10004:
                    logBuilder.append(" MEDIA_INFO_VIDEO_DECODED_START");
                    break;
                case 10005:
                    logBuilder.append(" MEDIA_INFO_OPEN_INPUT");
                    break;
                case 10006:
                    logBuilder.append(" MEDIA_INFO_FIND_STREAM_INFO");
                    break;
                case 10007:
                    logBuilder.append(" MEDIA_INFO_COMPONENT_OPEN");
                    break;
                case 10008:
                    logBuilder.append(" MEDIA_INFO_VIDEO_SEEK_RENDERING_START");
                    break;
                case 10009:
                    logBuilder.append(" MEDIA_INFO_AUDIO_SEEK_RENDERING_START");
                    break;
                case 10100:
                    logBuilder.append(" MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE");
                    break;
                default:
                    break;
            }

            BaseVideoPlayer.logDebug(logBuilder.toString());
            // The configuration's answer is returned as it is, so whether the event counts as
            // handled is decided there.
            return this.player.getPlayConfigs().onInfo(this.player, what, extra);
        }
    }
}
