/*
 * One Runnable type serving two deferred updates chosen by mode, with the boolean meaning
 * fullscreen in mode 0 and loading otherwise. Mode 0 passes the flag to the video view's
 * controller. Other modes give the loading flag to the list's wrapper if there is one; without it
 * they drive the list's PreviewRefresher, starting or cancelling a looping animator and asking the
 * RecyclerView to redraw on the next frame.
 */
package app.player.listeners;

import android.animation.ValueAnimator;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import playback.VideoController2;
import app.gridlayout.DrawableLevelUpdater;
import app.gridlayout.PreviewRefresher;
import app.view.ViewSupport;

import com.calsano.media_players.widget.BaseVideoView;
import com.calsano.views.FilesPreListView;
import com.calsano.views.FilesPreListWrapper;

public final class DeferredStateRunnable implements Runnable {
    // 0: fullscreen change on a BaseVideoView, otherwise loading change on a FilesPreListView
    public final int mode;
    public final ViewGroup target;
    public final boolean fullscreen;

    public DeferredStateRunnable(ViewGroup target, boolean fullscreen, int mode) {
        this.mode = mode;
        this.target = target;
        this.fullscreen = fullscreen;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                // The cast holds only when mode 0 is paired with a BaseVideoView; every other mode
                // needs a FilesPreListView.
                BaseVideoView videoView = (BaseVideoView) this.target;
                boolean fullscreen = this.fullscreen;
                VideoController2 videoController = videoView.getVideoController();
                if (videoController != null) {
                    videoController.setFullscreen(fullscreen);
                }
                break;
            }
            default: {
                FilesPreListView listView = (FilesPreListView) this.target;
                boolean loading = this.fullscreen;
                FilesPreListWrapper wrapper = listView.getWrapper();
                if (wrapper != null) {
                    wrapper.setLoading(loading);
                    // A wrapper takes over fully; the refresher below is then left untouched.
                    break;
                }

                PreviewRefresher refresher = listView.loadingDrawer;
                // Nothing happens unless the loading flag actually changes, so repeated posts of
                // the same value do not restart the animation.
                if (refresher != null && refresher.getLoading() != loading) {
                    refresher.setLoading(loading);
                    // The animator is created lazily the first time loading turns on, and reused
                    // for later toggles.
                    if (refresher.getAnimator() == null && loading) {
                        ValueAnimator created = new ValueAnimator();
                        refresher.setAnimator(created);
                        created.setDuration(refresher.getDuration());
                        created.setInterpolator(new AccelerateDecelerateInterpolator());
                        DrawableLevelUpdater updater = new DrawableLevelUpdater(refresher);
                        refresher.setAnimatorListener(updater);
                        created.addUpdateListener(updater);
                        // Repeat mode 1 is ValueAnimator.RESTART and count -1 is INFINITE, so it
                        // loops until cancelled.
                        created.setRepeatMode(1);
                        created.setRepeatCount(-1);
                    }

                    ValueAnimator animator = refresher.getAnimator();
                    if (animator != null) {
                        // Cancelling first makes each new loading cycle restart from 0, and
                        // turning loading off just stops the loop.
                        animator.cancel();
                        if (loading) {
                            animator.setIntValues(0, 10000);
                            animator.start();
                        }

                        RecyclerView recyclerView = refresher.getRecyclerView();
                        if (recyclerView != null) {
                            ViewSupport.FrameCallbacks.invalidateOnNextFrame(recyclerView);
                        }
                    }
                }
                break;
            }
        }

    }
}
