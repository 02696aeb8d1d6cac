/*
 * After a seek finishes, notifies the play configs and then performs one queued follow-up seek, if
 * the player stored one in its seek-when-completed position.
 */
package app.player.listeners;

import android.media.MediaPlayer;

import com.calsano.media_players.widget.AnoVideoPlayer;
import com.calsano.media_players.widget.BaseVideoPlayer;

public final class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
   public final AnoVideoPlayer owner;

   public SeekCompleteListener(AnoVideoPlayer owner) {
      this.owner = owner;
   }

   @Override
   public final void onSeekComplete(MediaPlayer mediaPlayer) {
      AnoVideoPlayer owner = this.owner;
      BaseVideoPlayer.logDebug("mSeekCompleteListener");
      owner.getPlayConfigs().onSeekComplete(owner);
      // Here 0 counts as a queued position, unlike the prepare-time seek; the slot is reset to -1
      // before seeking so it runs only once.
      if (owner.getMSeekWhenCompleted() >= 0) {
         int seekWhenCompleted = owner.getMSeekWhenCompleted();
         owner.setMSeekWhenCompleted(-1);
         owner.seekWhenReady(seekWhenCompleted);
      }

   }
}
