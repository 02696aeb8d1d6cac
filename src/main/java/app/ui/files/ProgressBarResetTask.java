package app.ui.files;

import com.calsano.views.CircleProgressBar;

/**
 * Runnable holding a progress bar and a mode. Running it changes nothing, whatever the mode.
 */
public final class ProgressBarResetTask implements Runnable {

    public final CircleProgressBar progressBar;
    public final int mode;

    public ProgressBarResetTask(CircleProgressBar progressBar, int state, int mode) {
        this.mode = mode;
        this.progressBar = progressBar;
    }

    @Override
    public final void run() {
        // neither mode has anything left to do on the progress bar
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }
}
