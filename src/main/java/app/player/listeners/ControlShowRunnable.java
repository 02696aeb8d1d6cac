/*
 * Deferred task that sets the shown flag on a video view's controller; the controller is looked up
 * only when the task runs, and nothing happens if the view has none at that moment.
 */
package app.player.listeners;

import playback.VideoController2;

import com.calsano.media_players.widget.BaseVideoView;

public final class ControlShowRunnable implements Runnable {
   public final BaseVideoView view;
   public final boolean shown;

   public ControlShowRunnable(BaseVideoView view, boolean shown) {
      this.view = view;
      this.shown = shown;
   }

   @Override
   public final void run() {
      BaseVideoView view = this.view;
      boolean shown = this.shown;
      VideoController2 videoController = view.getVideoController();
      if (videoController != null) {
         videoController.setControlShown(shown);
      }

   }
}
