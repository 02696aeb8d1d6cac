/*
 * On playback completion, marks the owning player completed (state 5 for current and target),
 * drops both pending seek positions, and reports completion plus the duration recorded at prepare
 * time to the play configs.
 */
package app.player.listeners;

import android.media.MediaPlayer;

import com.calsano.media_players.widget.AnoVideoPlayer;
import com.calsano.media_players.widget.BaseVideoPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
   public final AnoVideoPlayer owner;

   public CompletionListener(AnoVideoPlayer owner) {
      this.owner = owner;
   }

   @Override
   public final void onCompletion(MediaPlayer mediaPlayer) {
      AnoVideoPlayer owner = this.owner;
      BaseVideoPlayer.logDebug("mCompletionListener");
      // State -1 is what ErrorListener sets after a handled error, so such a player ignores
      // completion.
      if (owner.getMCurrentState() != -1) {
         owner.setMCurrentState(5);
         owner.setMTargetState(5);
         owner.setMSeekWhenPrepared(-1);
         owner.setMSeekWhenCompleted(-1);
         owner.getPlayConfigs().onCompletion(owner);
         owner.getPlayConfigs().onCompletionDuration(owner.preparedDuration);
      }

   }
}
