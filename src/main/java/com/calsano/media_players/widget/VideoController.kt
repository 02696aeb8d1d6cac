package com.calsano.media_players.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.m_2
import com.calsano.media_players.R
import playback.BasePlayer
import playback.BufferingListenerBase
import playback.PreparedListenerBase
import playback.ProgressListenerBase
import playback.StateListenerBase
import playback.VideoController2
import playback.VideoController2.FullscreenChangeListener
import app.util.AppUtils

/**
 * [VideoController2] default implementation
 *
 */

@SuppressLint("ClickableViewAccessibility")
class VideoController @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseControlLayout(context, attrs, defStyleAttr), VideoController2, SeekBar.OnSeekBarChangeListener {
    /**
     * UNSET_INDEX is not read anywhere in this class.
     */
    companion object {
        const val UNSET_INDEX = 0

        /** Message to hide control */
        private const val MSG_HIDE_OR_SHOW = 1

        /** Message to toggle control shown state */
        private const val MSG_TOGGLE_PLAYBACK = 2

    }


    /** Current video player, maybe null */
    private var player: BasePlayer? = null

    /** Fullscreen state change listener, maybe null */
    private var fullscreenListener: FullscreenChangeListener? = null

    /** [PreparedListener] instance */
    private val preparedListener = PreparedListener()

    /** [BufferingListener] instance */
    private val bufferingListener = BufferingListener()

    /** [ProgressListener] instance */
    private val progressListener = ProgressListener()

    /** [StateListener] instance */
    private val stateListener = StateListener()

    /** Last buffering position percent */
    private var secondaryPercent = 0

    /** Last playing position in milliseconds */
    private var positionMs = 0

    /** is current view control as fullscreen mode */
    var fullScreen = false
        private set

    /** is lock video control */
    var locked = false
        private set

    /** is tracking touch the progress view */
    var tracking = false

    /** is attached to the window */
    private var attached = false

    /** is a toggle message pending when touched down */
    private var doubleTapPending = false

    /** is long pressed without a handled long click */
    private var longPressed = false

    /** Top container layout */
    private val topContainer: BaseControlLayout

    /** Video title and menu layout */
    private val titleOthersContainer: SimpleControlLayout

    /** Video title view */
    private val titleView: TextView

    /** Video menu settings view */
    private val menuView: ImageView

    /** Video lock controls view */
    private val lockView: LockImageView

    /** Video loading view */
    private val loadingView: ProgressBar

    /** Video start view in center */
    private val centerStartView: ImageView

    /** Bottom container layout */
    private val bottomContainer: BottomControlLayout

    /** Start video play view in bottom */
    private val startView: ImageView

    /** Video position view */
    private val positionView: TextView

    /** Video operation seek bar */
    private val seekBar: AppCompatSeekBar

    /** Video duration view */
    private val durationView: TextView

    /** Video fullscreen operation control */
    private val fullscreenView: ImageView


    private val topRotate: ScreenRotateFitsLayout
    private val lockRotate: ScreenRotateFitsLayout
    private val bottomRotate: ScreenRotateFitsLayout

    /** [MSG_HIDE_OR_SHOW], [MSG_TOGGLE_PLAYBACK] handler */
    @JvmField
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        // The hide message only hides. The toggle message flips visibility and, when it shows,
        // re-arms the 5 second auto-hide. Neither one starts or pauses playback.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_HIDE_OR_SHOW -> applyControlShown(false, false)
                MSG_TOGGLE_PLAYBACK -> applyControlShown(!isControlShown(), true)
            }
        }
    }

    /** Control video gesture listener */
    val gestureDetector: GestureDetector

    /**
     * Is fullscreen mode.
     *
     * @return true if fullscreen, false otherwise.
     */
    override fun isFullscreen() = fullScreen

    override fun isControllerPlaying(): Boolean = player?.isPlaying == true

    /**
     * Is control or lock view shown
     * @see setControlShown
     * @return true shown, false otherwise.
     */
    private fun isControlShown() = (fullScreen && topContainer.isShown) ||
            lockView.isShown || bottomContainer.isShown


    /**
     * @param newSeconds new position value in seconds
     * @param formUser is by user changed
     */
    private fun updateProgress(newSeconds: Int, formUser: Boolean) {
        // The seek bar works in whole seconds. On user drags the thumb has already moved, so only
        // the text is updated.
        positionView.text = with(AppUtils) { newSeconds.formatDuration() }
        if (!formUser) seekBar.progress = newSeconds
    }

    /**
     * Toggle video playback(start or pause) for current video view.
     *
     * @param checkCapability set true, maybe send [MSG_TOGGLE_PLAYBACK] if not pause-able.
     */
    fun togglePlayback(checkCapability: Boolean) {
        // With no player attached, taps on the start views do nothing.
        val player = this.player ?: return
        if (player.isPlaying) {
            if (player.canPause) player.pause()
            else if (checkCapability && attached) {
                handler.removeMessages(MSG_TOGGLE_PLAYBACK)
                handler.sendEmptyMessageDelayed(MSG_TOGGLE_PLAYBACK, 0)
            }
        } else {
            player.start()
        }
    }

    /**
     * This always requests the controls to be shown. showLocker decides whether the 5 second
     * auto-hide is scheduled.
     */
    fun setLocked(isLocked: Boolean, showLocker: Boolean) {
        locked = isLocked
        lockView.setImageResource(if (isLocked) R.drawable.mui_ic_video_unlock else R.drawable.mui_ic_video_lock)
        applyControlShown(true, showLocker)
    }

    /**
     * @return video title
     */
    override fun getVideoTitle() = titleView.text?.toString()

    /**
     * Apply control shown or hidden with delay
     *
     * @param shown is shown [BaseControlLayout]
     * @param withDelayed is hide control delay
     */
    fun applyControlShown(shown: Boolean, withDelayed: Boolean) {
        // hiding is skipped while tracking the progress seek bar.
        if (!shown && tracking) return // skip, tracking progress changed..
        val activeShown = isControlShown()
        // Locking keeps the containers hidden even when showing is requested. lockView still
        // follows `shown`, so the user can reach the unlock button.
        val realShown = shown && !locked
        val isPlaying = player?.isPlaying == true
        // apply all control view container as shown
        topContainer.isShown = !fullScreen || realShown
        if (!fullScreen) titleOthersContainer.isShown = realShown
        // for play state, shown LockView
        lockView.isShown = shown && isPlaying
        // apply visibility
        if (isPlaying) {
            // for playing state, centerStartView shown if is not loading
            m_2.Z0(centerStartView, loadingView.visibility != View.VISIBLE && realShown)
        } else {
            // for pause or other state, centerStartView always shown if is not loading
            m_2.Z0(centerStartView, loadingView.visibility != View.VISIBLE)
        }
        // apply next state
        if (realShown) {
            // This runs only when the bottom bar changes from hidden to shown. The cached
            // secondaryPercent and positionMs are passed back through the listeners.
            if (bottomContainer.isShown != realShown) {
                bottomContainer.isShown = realShown
                val constPlayer = this.player
                if (constPlayer != null) {
                    bufferingListener.onBufferingUpdate(constPlayer, secondaryPercent)
                    progressListener.onProgress(positionMs)
                }
            }
        }
        // The bottom bar is shown before the replay above, so the listeners apply the cached
        // values. Here its visibility is assigned for every other case.
        bottomContainer.isShown = realShown
        // check and post hide control delayed message
        if (shown && withDelayed && attached) {
            // Removing before sending keeps at most one hide pending, so every show restarts the
            // full 5 second window.
            handler.removeMessages(MSG_HIDE_OR_SHOW)
            // hide control after 5 seconds
            handler.sendEmptyMessageDelayed(MSG_HIDE_OR_SHOW, 5 * 1000)
        }
        // remove delayed hide control message
        if (!shown) {
            // Hiding cancels any pending auto-hide.
            handler.removeMessages(MSG_HIDE_OR_SHOW)
        } else {
            // The position is shown in whole seconds, e.g. 65400 ms gives 65.
            updateProgress(positionMs / 1000, false)
        }
    }


    /**
     * @see setFullscreen
     */
    fun applyFullscreen(fullScreen: Boolean) {
        // The listener is told only when the state actually changes. Views and rotate layouts are
        // refreshed every time.
        val oldFullScreen = this.fullScreen
        this.fullScreen = fullScreen
        if (fullScreen) titleOthersContainer.isShown = true
        fullscreenView.setImageResource(if (fullScreen) R.drawable.mui_ic_video_fullscreen_close else R.drawable.mui_ic_video_fullscreen_open)

        this.topRotate?.isFullScreen = fullScreen
        this.lockRotate?.isFullScreen = fullScreen
        this.bottomRotate?.isFullScreen = fullScreen

        // compare and modify
        val constOldState = oldFullScreen != fullScreen
        if (constOldState) {
            fullscreenListener?.isFullScreen = fullScreen
        }
    }

    /**
     * Called on attached to window
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // set fullScreen be parent current fullscreen state.
        val parent = this.parent
        // When nested inside another VideoController2, the parent's fullscreen state is inherited
        // before it is applied.
        if (parent is VideoController2)
            this.fullScreen = parent.isFullscreen()
        applyFullscreen(this.fullScreen)
        // The loading indicator is cleared on every attach.
        m_2.Z0(loadingView, false)
        // is playing, hide delayed once trigger. default hidden if not playing.
        if (player?.isPlaying == true) {
            if (attached) {
                handler.removeMessages(MSG_HIDE_OR_SHOW)
                // hide control after 5 seconds
                handler.sendEmptyMessageDelayed(MSG_HIDE_OR_SHOW, 5 * 1000)
            }
        } else {
            // When not playing, the controls start unlocked and shown, with no auto-hide.
            setLocked(false, false) // default invoke unlocked before show controller
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
        // Clearing all messages stops queued hide or toggle work from running after detach.
        // attached = false blocks new posts.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags seek. The player takes milliseconds, so progress 42 becomes 42000.
        if (!fromUser) return
        if (tracking && fromUser) { // seek player while tracking
            updateProgress(progress, true)
            player?.currentPosition = (seekBar.progress * 1000)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        tracking = true
        // A pausable player is paused for the drag and started again on release.
        if (player?.canPause == true) player?.pause()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        tracking = false
        if (player?.canPause == true) player?.start()
    }


    override fun applyProgress(total: Int, progress: Float) {
    }


    /**
     * [PreparedListener] instance
     */
    inner class PreparedListener : PreparedListenerBase {
        override fun onPrepared(player: BaseVideoPlayer) {
            // Duration is cut down to whole seconds. Anything under 1000 ms gives 0 and disables
            // seeking.
            val duration = player.duration / 1000
            seekBar.isEnabled = duration > 0
            seekBar.max = duration
            durationView.text = with(AppUtils) { duration.formatDuration() }
            updateProgress(0, false)
            seekBar.secondaryProgress = 0 // reset buffer value
        }
    }

    /**
     * [BufferingListener] instance
     */
    inner class BufferingListener : BufferingListenerBase {
        override fun onBufferingUpdate(player: BasePlayer, percent: Int) {
            // The percent is cached even while the bar is hidden, so it can be replayed when the
            // bar is shown.
            secondaryPercent = percent
            if (!bottomContainer.isShown) return
            val seekMax = seekBar.max
            if (seekMax <= 0) return // bad max value, skip
            // Multiplying before dividing keeps integer precision, e.g. max 200 and 45% give 90.
            seekBar.secondaryProgress = seekMax * percent / 100
        }
    }

    /**
     * [ProgressListener] instance
     */
    inner class ProgressListener : ProgressListenerBase {
        override fun onProgress(position: Int) {
            positionMs = position
            // While the user drags, player updates must not move the thumb.
            if (tracking) return // skip, tracking progress changed..
            if (!bottomContainer.isShown) return // skip, is not shown
            updateProgress(position / 1000, false)
        }
    }

    /**
     * [StateListener] instance
     */
    inner class StateListener : StateListenerBase {
        override fun onStateChanged(player: BasePlayer, state: Int) {
            if (state == 2 || state == 5) {
                // For these two states the cached buffer and position restart from zero, so a
                // re-shown bar does not show stale values.
                secondaryPercent = 0 // reset buffer value
                positionMs = 0
            }
            m_2.Z0(loadingView, state == 1)
            // Every state change unlocks and shows the controls. Auto-hide is armed only for
            // states 3 and 4.
            setLocked(false, (state == 3 ||
                    state == 4))
            startView.setImageResource(if (state == 3)
                R.drawable.mui_ic_video_pause else R.drawable.mui_ic_video_start)
            centerStartView.setImageResource(if (state == 3)
                R.drawable.mui_ic_video_pause_large else R.drawable.mui_ic_video_start_large)
        }
    }

    /**
     * [GestureDetector.OnGestureListener] instance
     */
    inner class GestureListener(private val view: View) : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            Log.d("Media-Players", "[VideoController] onDown")
            // If a visibility toggle is still queued, this down is the second tap of a double tap.
            // onSingleTapUp must then not queue another toggle.
            doubleTapPending = handler.hasMessages(MSG_TOGGLE_PLAYBACK)
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            Log.d("Media-Players", "[VideoController] onDoubleTap")
            // The pending single-tap toggle is cancelled so that one double tap does not also flip
            // visibility.
            handler.removeMessages(MSG_TOGGLE_PLAYBACK) // cancel the pending single tap toggle
            if (!locked) togglePlayback(true)
            else if (attached) {
                handler.removeMessages(MSG_TOGGLE_PLAYBACK)
                handler.sendEmptyMessageDelayed(MSG_TOGGLE_PLAYBACK, 0)
            }
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            Log.d("Media-Players", "[VideoController] onSingleTapUp")
            // toggle when not tap by second in double tap
            if (!doubleTapPending && attached) {
                // delayed toggle control shown
                handler.removeMessages(MSG_TOGGLE_PLAYBACK)
                // The 300 ms delay leaves time for a following double tap to cancel this toggle.
                handler.sendEmptyMessageDelayed(MSG_TOGGLE_PLAYBACK, 300)
            }
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            Log.d("Media-Players", "[VideoController] onLongPress")
            // If no long-click handler consumed the press, the flag stops the following ACTION_UP
            // from also firing a click.
            if (!view.performLongClick()) longPressed = true
        }

    }


    override fun setOnControlMenuClickListener(listener: VideoController2.ControlMenuClickListener?) {
        // A null listener leaves the menu visibility as it is.
        if (null != listener) m_2.Z0(menuView, listener != null)
    }

    override fun setOnControlChangeListener(listener: VideoController2.ControlChangeListener?) {}


    override fun setOnFullscreenChangeListener(listener: VideoController2.FullscreenChangeListener?) {
        fullscreenListener = listener
    }

    override fun setOnVideoBackClickListener(listener: VideoController2.VideoBackClickListener?) {}

    override fun setFullscreen(fullScreen: Boolean) {
        // Repeating the current state is ignored, so the fullscreen listener is not notified
        // again.
        if (this.fullScreen != fullScreen) {
            applyFullscreen(fullScreen)
        }
    }

    /**
     * @param shown show [BaseControlLayout] layout.
     */
    override fun setControlShown(shown: Boolean) {
        applyControlShown(shown, false)
    }

    /**
     * @param player to be [BasePlayer]
     */
    override fun setPlayer(player: BasePlayer?) {
        // The same player passed again returns early, so the listeners are not registered twice.
        if (this.player == player) { // Player instance equals
            return
        }
        val oldPlayer = this.player
        this.player = player
        // detach listeners
        oldPlayer?.removePreparedListener(preparedListener)
        oldPlayer?.removeBufferingUpdateListener(bufferingListener)
        oldPlayer?.removePlayPositionListener(progressListener)
        oldPlayer?.removeStateChangeListener(stateListener)
        // attach listeners
        player?.addPreparedListener(preparedListener)
        player?.addBufferingUpdateListener(bufferingListener)
        player?.addPlayPositionListener(progressListener)
        player?.addStateChangeListener(stateListener)
    }

    override fun setVideoTitle(title: String?) {
        titleView.text = title
    }


    init {
        // The layout is inflated without attaching and then added explicitly as the single child.
        val root = LayoutInflater.from(context).inflate(R.layout.mui_view_video_controller, this, false)
        addView(root)
        // Inflate root subviews
        this.topContainer = root.findViewById(R.id.view_top_container)
        val back = root.findViewById<ImageView>(R.id.view_video_back)
        this.titleOthersContainer = root.findViewById(R.id.view_title_others_container)
        this.titleView = root.findViewById(R.id.view_video_title)
        this.menuView = root.findViewById(R.id.view_video_menu)
        this.lockView = root.findViewById(R.id.view_video_lock)
        this.loadingView = root.findViewById(R.id.view_loading)
        // This is looked up from this view, not from root. root is already added, so its subtree
        // is searched.
        this.centerStartView = findViewById(R.id.view_video_start_center)
        this.bottomContainer = root.findViewById(R.id.view_bottom_container)
        this.startView = root.findViewById(R.id.view_video_start)
        this.positionView = root.findViewById(R.id.view_video_position)
        this.seekBar = root.findViewById(R.id.view_video_seek)
        this.durationView = root.findViewById(R.id.view_video_duration)
        this.fullscreenView = root.findViewById(R.id.view_video_fullscreen)
        this.topRotate = root.findViewById(R.id.view_top_rotate)
        this.lockRotate = root.findViewById(R.id.view_lock_rotate)
        this.bottomRotate = root.findViewById(R.id.view_bottom_rotate)

        back.setOnClickListener {
            if (fullScreen) setFullscreen(false)
        }
        lockView.setOnClickListener {
            setLocked(locked.not(), true)
        }
        startView.setOnClickListener {
            togglePlayback(false)
        }
        centerStartView.setOnClickListener {
            togglePlayback(false)
        }
        seekBar.setOnSeekBarChangeListener(this)
        fullscreenView.setOnClickListener {
            setFullscreen(fullScreen.not())
        }
        // attach video controllers handler
        this.gestureDetector = GestureDetector(context, GestureListener(root))
        root.setOnTouchListener { _, event ->
            val convert = gestureDetector.onTouchEvent(event)
            // A click is performed only for an ACTION_UP the detector did not consume, and not
            // after an unhandled long press.
            if (!convert && event.actionMasked == MotionEvent.ACTION_UP) {
                if (!longPressed) performClick()
                // The long-press flag is cleared on every such ACTION_UP so the next gesture
                // starts clean.
                longPressed = false
            }
            // Consuming every event lets the detector see whole gesture sequences.
            true // consume all events
        }

        menuView.setOnClickListener {
            applyControlShown(true, true)
        }
        // The menu stays hidden until a non-null menu listener is set.
        m_2.Z0(menuView, false)
    }
}
