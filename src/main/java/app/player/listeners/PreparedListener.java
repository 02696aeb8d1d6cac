/*
 * After preparation, records the media duration on the owning player, marks it prepared (state 2)
 * and notifies the play configs, then applies any seek requested before preparing and starts
 * playback if the target state is 3.
 */
package app.player.listeners;

import android.media.MediaPlayer;

import com.calsano.media_players.widget.AnoVideoPlayer;
import com.calsano.media_players.widget.BaseVideoPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
   public final AnoVideoPlayer owner;

   public PreparedListener(AnoVideoPlayer owner) {
      this.owner = owner;
   }

   @Override
   public final void onPrepared(MediaPlayer mediaPlayer) {
      AnoVideoPlayer owner = this.owner;
      BaseVideoPlayer.logDebug("mPreparedListener");
      owner.preparedDuration = mediaPlayer.getDuration();
      owner.setMCurrentState(2);
      owner.getPlayConfigs().onPrepared(owner);
      owner.getPlayConfigs().afterPrepared();
      int seekWhenPrepared = owner.getMSeekWhenPrepared();
      // Cleared before seeking so the request is used once; a stored 0 or -1 skips the seek.
      owner.setMSeekWhenPrepared(-1);
      if (seekWhenPrepared > 0L) {
         owner.seekWhenReady(seekWhenPrepared);
      }

      if (owner.getMTargetState() == 3) {
         owner.start();
      }

   }
}
