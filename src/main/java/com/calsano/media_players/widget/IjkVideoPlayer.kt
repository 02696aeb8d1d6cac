/*
 * Drives an IjkMediaPlayer behind the BaseVideoPlayer contract, with the control methods reading
 * and writing integer states in mCurrentState and mTargetState. openSource discards any previous
 * player, then builds a fresh one, registers the listeners, applies options, sets the source and
 * surface, and prepares asynchronously, leaving the state at 1. startPlayback, pause, clearStarted
 * and stopPlayback move the state on and request or abandon audio focus. Seeks requested while
 * canPlay is false wait in mSeekWhenPrepared.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import com.calsano.media_players.internal.SimpleSurface
import app.player.listeners.IjkBufferErrorListener
import app.player.listeners.IjkCompletionSizeListener
import app.player.listeners.IjkPreparedSeekInfoListener
import app.player.listeners.IjkVideoPlayerSeek
import util.monitor.PlayerProgressTracker
import tv.danmaku.ijk.media.player.IjkMediaPlayer
import java.io.IOException

class IjkVideoPlayer @JvmOverloads constructor(
    context: Context, defStyle: Int = 0
) : BaseVideoPlayer(context, null, 0) {

    /**
     * Null until openSource builds a player and again after stopPlayback; the safe calls turn
     * player calls into no-ops while it is null.
     */
    var mediaPlayer: IjkMediaPlayer? = null

    var bufferPercent = 0

    /** 准备完成时记下的时长（毫秒） */
    @JvmField
    var mDuration = 0

    val preparedListener = IjkPreparedSeekInfoListener(this)
    val completionListener = IjkCompletionSizeListener(this)
    val bufferingListener = IjkBufferErrorListener(this)
    val seekCompleteListener = IjkPreparedSeekInfoListener(this)
    val videoSizeListener = IjkCompletionSizeListener(this)
    val errorListener = IjkBufferErrorListener(this)
    val infoListener = IjkPreparedSeekInfoListener(this)

    override final fun attachSurface(surface: SimpleSurface) {
        mediaPlayer?.setSurface(surface)
    }

    /**
     * Both are reset to -1 by stopPlayback; clearStarted also resets seekWhenPrepared2 and passes
     * that -1 to setProgress.
     */
    var seekWhenCompleted2 = -1

    var seekWhenPrepared2 = -1

    /**
     * When canPlay is true, a pending seek-on-completion (mSeekWhenCompleted at least 0) just gets
     * the new target. Otherwise the player seeks only in an allowed direction: at position 5000, a
     * target of 3000 needs canSeekBackward and a target of 5000 does nothing. When canPlay is
     * false, the target is stored in mSeekWhenPrepared.
     */
    @Synchronized
    fun seekWhenReady(mSec: Int) {
        if (canPlay()) {
            if (mSeekWhenCompleted >= 0) {
                mSeekWhenCompleted = mSec
            } else {
                if (
                    (mSec < currentPosition && canSeekBackward)
                    ||
                    (mSec > currentPosition && canSeekForward)
                ) {
                    mediaPlayer?.seekTo(mSec.toLong())
                }
            }
            mSeekWhenPrepared = -1
        } else {
            mSeekWhenPrepared = mSec
        }
    }

    /**
     * States -1, 0, 1, 5 and 6 block playback; this class sets -1 when opening fails, 0 in
     * stopPlayback, 1 while preparing and 6 in clearStarted.
     */
    override final fun canPlay(): Boolean {
        return !((mediaPlayer == null) ||
                (mCurrentState == -1) ||
                (mCurrentState == 0) ||
                (mCurrentState == 1) ||
                (mCurrentState == 6) ||
                (mCurrentState == 5))
    }

    val audioFocusController = PlayerProgressTracker(IjkVideoPlayerSeek(this))
    /**
     * Play configs hear of every change first; the tracker is attached only for state 3, the value
     * startPlayback sets, and detached for any other.
     */
    override final fun onStateChanged(state: Int) {
        getPlayConfigs().onPlayerStateChanged(this, state)
        if (state == 3) {
            audioFocusController.attachPlayer(this)
        } else {
            audioFocusController.detachPlayer()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        // Configures the player options before the data source is set
        @JvmStatic
        fun applyOptions(player: IjkMediaPlayer): LinkedHashMap<String, Any>? {
            player.setOption(4, "overlay-format", 842225234L)
            player.setOption(4, "framedrop", 1L)
            player.setOption(4, "start-on-prepared", 0L)
            player.setOption(1, "http-detect-range-support", 0L)
            player.setOption(2, "skip_loop_filter", 48L)
            player.setOption(1, "dns_cache_timeout", -1L)
            player.setOption(1, "rtsp_transport", "tcp");
            // Always null; openSource ignores the result.
            return null
        }

    }

    /**
     * Only a user stop clears mTargetState and the stored seek; openSource calls this with false,
     * so a seek stored before reopening carries over to the new source.
     */
    override final fun stopPlayback(ofUser: Boolean) {
        mediaPlayer?.reset()
        mediaPlayer?.release()
        mediaPlayer = null
        setAudioFocus(false)
        audioFocusController.detachPlayer()
        mCurrentState = 0
        if (ofUser) {
            mTargetState = 0
            mSeekWhenPrepared = -1
        }
        bufferPercent = 0
        seekWhenCompleted2 = -1
        seekWhenPrepared2 = -1
    }

    /**
     * Unlike stopPlayback, this resets the player but keeps it. In state 6 it returns at once, so
     * repeated calls do nothing, and stop is skipped in the error state -1.
     */
    override final fun clearStarted(){
        started = false
        if (mCurrentState == 6) {
            return
        }
        if (mCurrentState != -1)
            mediaPlayer?.stop()
        mediaPlayer?.reset()
        mCurrentState = 6
        mTargetState = 6
        setAudioFocus(false)
        mSeekWhenPrepared = -1
        seekWhenPrepared2 = -1
        getPlayConfigs().setProgress(seekWhenPrepared2)
    }

    /**
     * Uses an AudioFocusRequest for AUDIOFOCUS_GAIN on API 26 and later, and the STREAM_MUSIC
     * calls before that; a null AudioManager skips the call.
     */
    fun setAudioFocus(focus: Boolean) {
        val audioManager = context.getSystemService(
            Context.AUDIO_SERVICE
        ) as AudioManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val request = AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN
            ).build()
            if (!focus) {
                audioManager?.abandonAudioFocusRequest(request)
            } else {
                audioManager?.requestAudioFocus(request)
            }
        } else {
            if (!focus) {
                audioManager?.abandonAudioFocus(null)

            } else {
                audioManager?.requestAudioFocus(
                    null,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                )
            }

        }

    }

    override val bufferPercentage: Int
        get() = bufferPercent

    /**
     * -1 without a player; otherwise the player's Long duration narrowed to Int.
     */
    override val duration: Int
        get() {
            if (mediaPlayer != null) {
                return mediaPlayer?.duration!!.toInt()
            }
            return -1
        }

    override final fun startPlayback(){
        setAudioFocus(true)
        mediaPlayer?.start()
        mCurrentState = 3
    }


    override val isPlaying: Boolean
        get() = mediaPlayer != null && (mediaPlayer?.isPlaying == true)

    /**
     * Listeners are registered before prepareAsync so no preparation callback is missed. Any
     * exception sets both states to -1 and reports MEDIA_ERROR_UNKNOWN to errorListener, with a
     * null player if construction itself threw.
     */
    override final fun openSource(uri: Uri, surface: SimpleSurface) {
        stopPlayback(false)
        try {
            mediaPlayer = IjkMediaPlayer()


            mediaPlayer?.setOnPreparedListener(preparedListener)
            mediaPlayer?.setOnVideoSizeChangedListener(videoSizeListener)
            mediaPlayer?.setOnCompletionListener(completionListener)
            mediaPlayer?.setOnErrorListener(errorListener)
            mediaPlayer?.setOnBufferingUpdateListener(bufferingListener)
            mediaPlayer?.setOnInfoListener(infoListener)
            mediaPlayer?.setOnSeekCompleteListener(seekCompleteListener)
            val applicationContext: Context = context
            applyOptions(mediaPlayer!!)

            mediaPlayer?.setDataSource(applicationContext, uri, null)

            logDebug("Player set source $uri")

            mediaPlayer?.setScreenOnWhilePlaying(true)
            mediaPlayer?.setSurface(surface)

            mediaPlayer?.prepareAsync()
            mCurrentState = 1
        } catch (e: IOException) {
            logError("Unable to open content: $uri", e)
            mCurrentState = -1
            mTargetState = -1
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        } catch (ex: Exception) {
            logError("Unable to open content: $uri", ex)
            mCurrentState = -1
            mTargetState = -1
            errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }

    }

    /**
     * started is cleared even when pausing is refused. While playing, the position is stored in
     * mSeekWhenPrepared, the state becomes 4 and focus is abandoned; mTargetState becomes 4 either
     * way.
     */
    override final fun pause() {
        started = false

        if (!canPause) {
            return
        }
        if (isPlaying) {
            mSeekWhenPrepared = if (canPause) {
                currentPosition
            } else {
                -1
            }

            mediaPlayer?.pause()
            mCurrentState = if (canPause) {
                4
            } else {
                8
            }
            setAudioFocus(false)
        }

        mTargetState = 4
    }


    /**
     * Reads -1 without a player; assignment goes through seekWhenReady, so a seek set before
     * playback is possible is deferred.
     */
    override var currentPosition: Int
        get() {
            if (mediaPlayer != null) {
                return mediaPlayer?.currentPosition!!.toInt()
            }
            return -1
        }
        set(position) {
            seekWhenReady(position)
        }
}
