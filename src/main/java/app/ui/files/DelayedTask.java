/*
 * Deferred work keyed by mode: mode 0 does nothing when run, and every other mode passes the
 * stored position to the level-changed callback of the directory navigation task held in owner.
 */
package app.ui.files;

import com.calsano.views.FilesPreNavListView;

public final class DelayedTask implements Runnable {

    public final int position;
    public final Object owner;
    public final int mode;

    public DelayedTask(int position, Object owner, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                // nothing is left to do on the progress bar
                return;
            default:
                ((FilesPreNavListView.DirNavTask) owner).getOnLevelChanged().invoke(position);
                return;
        }
    }
}
