/*
 * Forwards touch events for two kinds of views, and the type number set at construction chooses
 * the behaviour: 0 drives a video controller and any other value a NavClickView. Both branches
 * pass every event to the view's gesture detector first and return its result, so whether the
 * event is consumed follows the detector. Action values 1 and 3 are MotionEvent ACTION_UP and
 * ACTION_CANCEL, which end a seek or a pending tap.
 */
package app.player.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.calsano.media_players.widget.VideoController;
import com.calsano.retrofit_common.widget.NavClickView;

import kotlin.jvm.internal.Intrinsics;

public final class ViewTouchListener implements View.OnTouchListener {
    /**
     * 0 selects the video controller branch; every other value is treated as a NavClickView.
     */
    public final int type;
    public final View view;

    /**
     * Unlike ViewClickListener, this constructor takes the view first and the type second.
     */
    public ViewTouchListener(View view, int i) {
        this.type = i;
        this.view = view;
    }

    @Override 
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Stays null when the event is null, which skips all the action checks below.
        Integer num = null;
        switch (this.type) {
            case 0:
                VideoController videoController = (VideoController) this.view;
                int i = VideoController.UNSET_INDEX;
                Intrinsics.checkNotNullParameter(videoController, "this$0");
                boolean onTouchEvent = videoController.getGestureDetector().onTouchEvent(motionEvent);
                if (motionEvent != null) {
                    num = Integer.valueOf(motionEvent.getAction());
                }
                if ((num != null && num.intValue() == 3) || (num != null && num.intValue() == 1)) {
                    // Tracking is read before it is cleared, so the branch below can tell whether
                    // this gesture was a seek.
                    boolean z = videoController.getTracking();
                    videoController.setTracking(false);
                    // An up that ends a seek reposts message 2 with no delay while the player is
                    // playing, and removing pending copies first keeps only one queued. Otherwise,
                    // unconsumed events hide the controls unless they are locked.
                    if (num == null || num.intValue() != 1 || !z) {
                        if (!onTouchEvent && !videoController.getLocked()) {
                            videoController.applyControlShown(false, true);
                        }
                    } else if (videoController.isControllerPlaying()) {
                        videoController.handler.removeMessages(2);
                        videoController.handler.sendEmptyMessageDelayed(2, 0);
                    }
                }
                return onTouchEvent;
            default:
                NavClickView navClickView = (NavClickView) this.view;
                Intrinsics.checkNotNullParameter(navClickView, "this$0");
                boolean onTouchEvent2 = navClickView.getGestureDetector().onTouchEvent(motionEvent);
                if (motionEvent != null) {
                    num = Integer.valueOf(motionEvent.getAction());
                }
                if (num != null && num.intValue() == 1) {
                    // A tap flagged during the gesture is handled once on the up event and then
                    // cleared; a cancel clears it without handling it.
                    if (navClickView.getPendingTap()) {
                        navClickView.setPendingTap(false);
                        navClickView.handleTap(motionEvent);
                    }
                } else if (num != null && num.intValue() == 3) {
                    navClickView.setPendingTap(false);
                }
                return onTouchEvent2;
        }
    }
}
