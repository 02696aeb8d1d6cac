/*
 * When run, passes the stored position to the navigation task's level-changed callback; the mode
 * is stored, but every value takes that same path.
 */
package app.ui.files;

import com.calsano.views.FilesPreNavListView;

public final class NavItemRunnable implements Runnable {

    public final FilesPreNavListView.DirNavTask spreader;
    public final int position;
    public final int mode;

    public NavItemRunnable(FilesPreNavListView.DirNavTask spreader, int position, int mode) {
        this.mode = mode;
        this.spreader = spreader;
        this.position = position;
    }

    @Override
    public final void run() {
        switch(mode) {
            default:
                spreader.getOnLevelChanged().invoke(position);
                return;
        }
    }
}
