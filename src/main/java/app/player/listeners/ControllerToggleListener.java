/*
 * Flips one boolean setting of the controller on click, chosen by a mode fixed at construction.
 * Mode 0 inverts the lock flag, but only while the controller reports playing, and any other mode
 * inverts the full-screen flag.
 */
package app.player.listeners;

import android.view.View;

import com.calsano.media_players.widget.VideoController;

import playback.MediaPlayerControl;

public final class ControllerToggleListener implements View.OnClickListener {

    public final VideoController controller;
    public final int mode;

    public ControllerToggleListener(final VideoController controller, final int i) {
        this.mode = i;
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {
        switch (mode) {
            case 0: {
                {
                    boolean playing = this.controller.isControllerPlaying();

                    // Only toggled while playback is running.
                    if (playing) {
                        // XOR with true negates the stored value, so true becomes false and false
                        // becomes true; false is passed through as the second argument.
                        this.controller.setLocked(this.controller.getLocked() ^ true, false);
                    }

                    return;
                }
            }
            default: {
                {
                    // The same negation is used for full screen, with no playing check, so it
                    // toggles in any state.
                    this.controller.applyFullscreen(this.controller.getFullScreen() ^ true);
                    return;
                }
            }
        }
    }
}
