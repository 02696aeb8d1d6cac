/*
 * Drives an Android MediaPlayer behind the BaseVideoPlayer contract and keeps mCurrentState and
 * mTargetState in step with each call. openSource tears down any previous player, builds a new one
 * wired to the listener objects, and prepares it asynchronously. A seek asked for before canPlay()
 * is true is held in mSeekWhenPrepared. Starting, pausing and stopping request or abandon audio
 * focus, and onStateChanged attaches the progress tracker only in state 3. The listeners and
 * tracker are created once per view and set on every new MediaPlayer.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import app.player.listeners.AnoVideoPlayerSeek
import app.player.listeners.BufferingListener
import app.player.listeners.CompletionListener
import app.player.listeners.ErrorListener
import app.player.listeners.InfoListener
import app.player.listeners.PreparedListener
import app.player.listeners.SeekCompleteListener
import app.player.listeners.VideoSizeListener
import com.calsano.media_players.internal.SimpleSurface
import util.monitor.PlayerProgressTracker
import java.io.IOException

// defStyle is not passed on: the base view is always created with no attributes and style 0
class AnoVideoPlayer @JvmOverloads constructor(ctx: Context, defStyle: Int = 0) :
    BaseVideoPlayer(ctx, null, 0) {

    /**
     * Null before openSource and after stopPlayback; the getters below then return -1 or false.
     */
    @JvmField
    var mediaPlayer: MediaPlayer? = null
    override var bufferPercentage = 0
    @JvmField
    var preparedDuration = -1
    @JvmField
    var lastProgress = -1
    @JvmField
    val preparedListener = PreparedListener(this)
    @JvmField
    val completionListener = CompletionListener(this)
    @JvmField
    val bufferingListener = BufferingListener(this)
    @JvmField
    val seekCompleteListener = SeekCompleteListener(this)
    @JvmField
    val videoSizeListener = VideoSizeListener(this)
    @JvmField
    val errorListener = ErrorListener(this)
    @JvmField
    val infoListener = InfoListener(this)
    @JvmField
    val audioFocus = PlayerProgressTracker(AnoVideoPlayerSeek(this))
    /**
     * Without a player this reads -1; assigning a value goes through seekWhenReady instead of
     * seeking directly.
     */
    override var currentPosition: Int
        get() = if (mediaPlayer != null) mediaPlayer!!.currentPosition else -1
        set(seekTo) {
            seekWhenReady(seekTo)
        }

    override fun attachSurface(surface: SimpleSurface) {
        mediaPlayer?.setSurface(surface)
    }


    /**
     * Returns early when the state is already 6. stop() is skipped in states -1 and 1, but reset()
     * runs on any existing player. The pending seek and the progress both go back to -1, and that
     * progress is pushed to the play configs.
     */
    override fun clearStarted() {
        started = false
        if (mCurrentState == 6)
            return
        if (mCurrentState != -1 && mCurrentState != 1)
            mediaPlayer?.stop()
        mediaPlayer?.reset()
        mCurrentState = 6
        mTargetState = 6
        setAudioFocus(false)
        mSeekWhenPrepared = -1
        lastProgress = -1
        getPlayConfigs().setProgress(lastProgress)
    }

    fun setAudioFocus(focus: Boolean) {
        // API 26 and above use an AudioFocusRequest; older versions use the stream-based calls
        // with a null listener.
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN).build()
            if (!focus) am?.abandonAudioFocusRequest(focusRequest) else am?.requestAudioFocus(
                focusRequest
            )
        } else if (!focus) {
            am?.abandonAudioFocus(null)
        } else {
            am?.requestAudioFocus(
                null,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * Synchronized so that concurrent seeks do not interleave. When playable, a pending
     * mSeekWhenCompleted is replaced; otherwise, at position 5000, a seek to 3000 runs only if
     * canSeekBackward, and a seek to the current position does nothing. Either way the prepared
     * seek becomes -1. When not playable, the value is stored for after preparation.
     */
    @Synchronized
    fun seekWhenReady(seekTo: Int) {
        var newSeek = seekTo
        if (canPlay()) {
            if (mSeekWhenCompleted >= 0) {
                mSeekWhenCompleted = newSeek
            } else if (newSeek < currentPosition && canSeekBackward || newSeek > currentPosition && canSeekForward) {
                mediaPlayer?.seekTo(newSeek)
            }
            newSeek = -1
        }
        mSeekWhenPrepared = newSeek
    }

    /**
     * Playable only with a player and a state outside -1, 0, 1, 5 and 6.
     */
    override fun canPlay(): Boolean {
        return mediaPlayer != null
                && mCurrentState != -1
                && mCurrentState != 0
                && mCurrentState != 1
                && mCurrentState != 6
                && mCurrentState != 5
    }

    override fun onStateChanged(state: Int) {
        getPlayConfigs().onPlayerStateChanged(this, state)
        if (state == 3) {
            audioFocus.attachPlayer(this)
        } else audioFocus.detachPlayer()
    }


    /**
     * openSource passes false, so mTargetState and the pending seek survive the reopen; true
     * clears both.
     */
    override fun stopPlayback(callStop: Boolean) {
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
        setAudioFocus(false)
        audioFocus.detachPlayer()
        mCurrentState = 0
        if (callStop) {
            mTargetState = 0
            mSeekWhenPrepared = -1
        }
        bufferPercentage = 0
        preparedDuration = -1
        lastProgress = -1
    }


    /**
     * Returns -1 when there is no player.
     */
    override val duration: Int get() = mediaPlayer?.duration ?: -1


    override fun startPlayback() {
        setAudioFocus(true)
        mediaPlayer?.start()
        mCurrentState = 3
    }

    override val isPlaying: Boolean get() = mediaPlayer != null && mediaPlayer!!.isPlaying

    override fun openSource(videoUri: Uri, s: SimpleSurface) {
        // Releases any previous player first; mediaPlayer is then null until the new instance is
        // assigned.
        stopPlayback(false)
        try {
            val player = MediaPlayer()
            mediaPlayer = player
            player.apply {

                setOnPreparedListener(preparedListener)
                setOnVideoSizeChangedListener(videoSizeListener)
                setOnCompletionListener(completionListener)
                setOnErrorListener(errorListener)
                setOnBufferingUpdateListener(bufferingListener)
                setOnInfoListener(infoListener)
                setOnSeekCompleteListener(seekCompleteListener)
                // May throw IOException, which is handled by the first catch below.
                setDataSource(context, videoUri, null)
                logDebug("Player set source $videoUri")

                //keep screen on while playing video
                setScreenOnWhilePlaying(true)

                setSurface(s)
                // Returns at once; preparedListener is called when the player is ready, and state
                // 1 is set only after this call returns.
                prepareAsync()
            }
            mCurrentState = 1

        } catch (ex: IOException) {
            // Both catches mark the player as failed with state -1 and report MEDIA_ERROR_UNKNOWN;
            // the player passed on may be the partly configured instance, or null if the
            // constructor threw.
            logError("Unable to open content: $videoUri", ex)
            mCurrentState = -1
            mTargetState = -1
            errorListener.onError(
                mediaPlayer,
                MediaPlayer.MEDIA_ERROR_UNKNOWN,
                0
            )
        } catch (ex: Exception) {
            logError("Unable to open content: $videoUri", ex)
            mCurrentState = -1
            mTargetState = -1
            errorListener.onError(
                mediaPlayer,
                MediaPlayer.MEDIA_ERROR_UNKNOWN,
                0
            )
        }
    }


    /**
     * started is cleared even when pausing is not allowed. While playing, the current position is
     * saved as the prepared seek, the state becomes 4 and focus is released. The target state
     * becomes 4 whenever pausing is allowed.
     */
    override fun pause() {
        started = false
        if (!canPause) return
        if (isPlaying) {
            mSeekWhenPrepared = if (canPause) currentPosition else -1
            mediaPlayer?.pause()
            mCurrentState = if (canPause) 4 else 8
            setAudioFocus(false)
        }
        mTargetState = 4
    }

    companion object {
        const val DEFAULT_SEEK = 0
    }
}
