/*
 * Logs MediaPlayer info events for the owning player and forwards them to its play configs. The
 * log line carries the raw what and extra numbers, with a name appended when what matches one of
 * the listed codes; any other code is logged with the numbers alone. Unlike ErrorListener, no
 * player state is changed here, and the configs' answer is returned to MediaPlayer unchanged.
 */
package app.player.listeners;

import android.media.MediaPlayer;

import com.calsano.media_players.widget.AnoVideoPlayer;
import com.calsano.media_players.widget.BaseVideoPlayer;

public final class InfoListener implements MediaPlayer.OnInfoListener {
   public final AnoVideoPlayer owner;

   public InfoListener(AnoVideoPlayer owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
      // Typed as BaseVideoPlayer because only getPlayConfigs is needed; the same object is then
      // passed on to onInfo.
      BaseVideoPlayer owner = this.owner;
      String message = "mInfoListener: (" + what + ", " + extra + ")";
      // Extra is only logged, never interpreted, and the labels do not change what the configs
      // receive.
      switch (what) {
         case 1:
            message = message + " MEDIA_INFO_UNKNOWN";
            break;
         case 2:
            message = message + " MEDIA_INFO_STARTED_AS_NEXT";
            break;
         case 3:
            message = message + " MEDIA_INFO_VIDEO_RENDERING_START";
            break;
         case 700:
            message = message + " MEDIA_INFO_VIDEO_TRACK_LAGGING";
            break;
         case 701:
            message = message + " MEDIA_INFO_BUFFERING_START";
            break;
         case 702:
            message = message + " MEDIA_INFO_BUFFERING_END";
            break;
         case 703:
            message = message + " MEDIA_INFO_NETWORK_BANDWIDTH";
            break;
         case 800:
            message = message + " MEDIA_INFO_BAD_INTERLEAVING";
            break;
         case 801:
            message = message + " MEDIA_INFO_NOT_SEEKABLE";
            break;
         case 802:
            message = message + " MEDIA_INFO_METADATA_UPDATE";
            break;
         case 900:
            message = message + " MEDIA_INFO_TIMED_TEXT_ERROR";
            break;
         case 901:
            message = message + " MEDIA_INFO_UNSUPPORTED_SUBTITLE";
            break;
         case 902:
            message = message + " MEDIA_INFO_SUBTITLE_TIMED_OUT";
            break;
         case 10001:
            message = message + " MEDIA_INFO_VIDEO_ROTATION_CHANGED";
            break;
         case 10002:
            message = message + " MEDIA_INFO_AUDIO_RENDERING_START";
            break;
         case 10003:
            message = message + " MEDIA_INFO_AUDIO_DECODED_START";
            break;
         case 10004:
            message = message + " MEDIA_INFO_VIDEO_DECODED_START";
            break;
         case 10005:
            message = message + " MEDIA_INFO_OPEN_INPUT";
            break;
         case 10006:
            message = message + " MEDIA_INFO_FIND_STREAM_INFO";
            break;
         case 10007:
            message = message + " MEDIA_INFO_COMPONENT_OPEN";
            break;
         case 10008:
            message = message + " MEDIA_INFO_VIDEO_SEEK_RENDERING_START";
            break;
         case 10009:
            message = message + " MEDIA_INFO_AUDIO_SEEK_RENDERING_START";
            break;
         case 10100:
            message = message + " MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE";
      }

      BaseVideoPlayer.logDebug(message);
      // Per the Android API, true tells MediaPlayer the info was handled; that decision rests
      // entirely with the play configs.
      return owner.getPlayConfigs().onInfo(owner, what, extra);
   }
}
