/*
 * Logs each new video width and height reported by MediaPlayer and passes them, with the owning
 * player, to its play configs; no size is stored here.
 */
package app.player.listeners;

import android.media.MediaPlayer;

import com.calsano.media_players.widget.AnoVideoPlayer;
import com.calsano.media_players.widget.BaseVideoPlayer;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
   public final AnoVideoPlayer owner;

   public VideoSizeListener(AnoVideoPlayer owner) {
      this.owner = owner;
   }

   @Override
   public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
      BaseVideoPlayer owner = this.owner;
      String message = "mSizeChangedListener: (" + width + "x" + height + ")";
      BaseVideoPlayer.logDebug(message);
      owner.getPlayConfigs().onVideoSizeChanged(owner, width, height);
   }
}
