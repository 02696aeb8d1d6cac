/*
 * Forwards MediaPlayer buffering progress to the owning player: the percentage is stored on the
 * player first, then passed to its play configs together with the player.
 */
package app.player.listeners;

import android.media.MediaPlayer;

import com.calsano.media_players.widget.AnoVideoPlayer;

public final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {
   public final AnoVideoPlayer owner;

   public BufferingListener(AnoVideoPlayer owner) {
      this.owner = owner;
   }

   @Override
   public final void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
      AnoVideoPlayer owner = this.owner;
      owner.setBufferPercentage(percent);
      owner.getPlayConfigs().onBufferingUpdate(owner, percent);
   }
}
