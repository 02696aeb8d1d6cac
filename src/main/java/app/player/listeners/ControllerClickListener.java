/*
 * Dispatches a view click on an action code fixed at construction: code 1 calls the controller's
 * togglePlayback with false, and every other code returns without doing anything, so one class can
 * serve several views.
 */
package app.player.listeners;

import android.view.View;

import com.calsano.media_players.widget.VideoController;

public final class ControllerClickListener implements View.OnClickListener {

    public final VideoController controller;
    public final int action;

    /**
     * The code is read on every click and never changes afterwards, so each instance keeps one
     * behaviour.
     */
    public ControllerClickListener(final VideoController controller, final int i) {
        this.action = i;
        this.controller = controller;
    }

    @Override
    public void onClick(final View v) {
        switch (action) {
            case 0: {
                {
                    // No work is bound to this action.
                    return;
                }
            }
            case 1: {
                {
                    this.controller.togglePlayback(false);
                    return;
                }
            }
            default: {
                {
                    // No work is bound to this action.
                    return;
                }
            }
        }
    }
}
