/*
 * Handles MediaPlayer errors for the owning player: logs the what and extra codes, with a name for
 * known what values, then lets the play configs decide. Only if they report the error handled are
 * current and target state set to -1 and clearStarted called; the same boolean goes back to
 * MediaPlayer.
 */
package app.player.listeners;

import android.media.MediaPlayer;

import com.calsano.media_players.widget.AnoVideoPlayer;
import com.calsano.media_players.widget.BaseVideoPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
   public final AnoVideoPlayer owner;

   public ErrorListener(AnoVideoPlayer owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
      AnoVideoPlayer owner = this.owner;
      String message = "mErrorListener: " + what + ", " + extra + " -> ";
      switch (what) {
         case -1010:
            message = message + "[MEDIA_ERROR_UNSUPPORTED]";
            break;
         case -1007:
            message = message + "[MEDIA_ERROR_MALFORMED]";
            break;
         case -1004:
            message = message + "[MEDIA_ERROR_IO]";
            break;
         case -110:
            message = message + "[MEDIA_ERROR_TIMED_OUT]";
            break;
         case 1:
            message = message + "[MEDIA_ERROR_UNKNOWN]";
            break;
         case 100:
            message = message + "[MEDIA_ERROR_SERVER_DIED]";
            break;
         case 200:
            message = message + "[MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK]";
      }

      BaseVideoPlayer.logDebug(message);
      boolean handled = owner.getPlayConfigs().onError(owner, what, extra);
      if (handled) {
         owner.setMCurrentState(-1);
         owner.setMTargetState(-1);
         owner.clearStarted();
      }

      // Per the Android API, returning false makes MediaPlayer call its completion listener next.
      return handled;
   }
}
