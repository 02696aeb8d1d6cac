/*
 * An abstract view base that forwards playback calls to the player in videoPlayer and UI calls to
 * videoController. While no player is attached, flags, listeners and helpers go to a PlayConfigs
 * created on first use, which setPlayConfigs later hands to the player. Controller calls are
 * wrapped in post, so they run later on the UI thread and use whatever controller is set at that
 * moment. Data-source methods all end in play(Uri), which runs the onDataSourceChanged hook before
 * the player starts.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import playback.BasePlayer
import playback.BufferingListenerBase
import playback.ErrorReloadHelper
import playback.PlayerListenerRegistry
import playback.PreparedListenerBase
import playback.ProgressListenerBase
import playback.StateListenerBase
import playback.VideoController2
import playback.VideoPlayer
import util.monitor.NetworkMonitor
import videoplayer.PlayConfigs
import videoplayer.ScaleType

abstract class BaseVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr), PlayerListenerRegistry, VideoController2, BasePlayer {
    /**
     * Supplied by subclasses; while it is null, most setters and listener calls fall back to the
     * PlayConfigs.
     */
    abstract var videoPlayer: VideoPlayer?

    @JvmField
    var playConfigs: PlayConfigs? = null

    abstract var videoController: VideoController2?

    override fun isControllerPlaying(): Boolean = videoController?.isControllerPlaying() == true

    final override val isPlaying: Boolean
        get() = videoPlayer?.isPlaying == true


    final override fun play(uri: Uri) {
        onDataSourceChanged(uri.scheme)
        videoPlayer?.play(uri)
    }

    /**
     * No-op by default; onFinishInflate calls it with a null scheme.
     */
    open fun onDataSourceChanged(scheme: String?) = Unit


    /**
     * Every string or Uri entry point ends in play(Uri), e.g. setDataSource(String) goes through
     * playUrl and playUrlString to Uri.parse. Only the two setDataSource overloads are open for
     * subclasses to intercept.
     */
    open fun setDataSource(url: String): Unit = playUrl(url)
    fun playUrl(url: String): Unit = playUrlString(url)
    fun playUri(uri: Uri): Unit = play(uri)
    fun playUrlString(url: String): Unit = play(Uri.parse(url))
    open fun setDataSource(uri: Uri): Unit = playUri(uri)


    override fun getVideoTitle(): String? = videoController?.getVideoTitle()

    override fun setVideoTitle(title: String?) {
        // The controller is read when the posted runnable runs, not at call time; if it is still
        // null then, the title is dropped.
        post { videoController?.setVideoTitle(title) }
    }
    override val dataSource: String? get() = videoPlayer?.dataSource
    override fun setControlShown(show: Boolean) {
        post { videoController?.setControlShown(show) }
    }

    override fun setFullscreen(fullscreen: Boolean) {
        post { videoController?.setFullscreen(fullscreen) }
    }

    /**
     * Reads from the player when one exists, otherwise from the configs, creating them if needed.
     */
    override var requireNetwork: Boolean
        get() = videoPlayer?.requireNetwork ?: getPlayConfigs().requireNetwork
        set(value) {
            // videoPlayer is read once into a local so the null check and the write use the same
            // instance.
            val player = videoPlayer
            if (player == null) getPlayConfigs().requireNetwork = value
            else player.requireNetwork = value
        }


    /**
     * Passing true guarantees a non-null result, which the !! relies on.
     */
    open fun getPlayConfigs(): PlayConfigs = getOrCreatePlayConfigs(true)!!



    override fun setPlayConfigs(configs: PlayConfigs?) {
        // The old configs are unbound from their player only when a different instance is set;
        // setting the same instance again keeps its binding.
        if (configs != playConfigs)
            playConfigs?.bindPlayer(null)
        playConfigs = configs
        videoPlayer?.setPlayConfigs(configs)
    }


    final override fun getOrCreatePlayConfigs(create: Boolean): PlayConfigs? =
        synchronized(this) {
            if (create && playConfigs == null) {
                playConfigs = PlayConfigs(null)
            }
            playConfigs
        }

    final override fun addPreparedListener(preparedListener: PreparedListenerBase) {
        // The configs are used whenever the safe call yields null, which includes the case of no
        // attached player.
        videoPlayer?.addPreparedListener(preparedListener)
            ?: getPlayConfigs().addPreparedListener(preparedListener)
    }

    final override fun addPlayPositionListener(playPositionListener: ProgressListenerBase) {
        videoPlayer?.addPlayPositionListener(playPositionListener)
            ?: getPlayConfigs().addPlayPositionListener(playPositionListener)
    }

    final override fun addBufferingUpdateListener(bufferingUpdateListener: BufferingListenerBase) {
        videoPlayer?.addBufferingUpdateListener(bufferingUpdateListener)
            ?: getPlayConfigs().addBufferingUpdateListener(bufferingUpdateListener)
    }

    final override fun addStateChangeListener(stateChangeListener: StateListenerBase) {
        videoPlayer?.addStateChangeListener(stateChangeListener)
            ?: getPlayConfigs().addStateChangeListener(stateChangeListener)
    }

    final override fun removePreparedListener(preparedListener: PreparedListenerBase) {
        // Removal targets whichever holder is current at call time, which may not be where the
        // listener was added.
        videoPlayer?.removePreparedListener(preparedListener)
            ?: getPlayConfigs().removePreparedListener(preparedListener)
    }

    final override fun removePlayPositionListener(playPositionListener: ProgressListenerBase) {
        videoPlayer?.removePlayPositionListener(playPositionListener)
            ?: getPlayConfigs().removePlayPositionListener(playPositionListener)
    }

    /**
     * 移除缓冲监听
     */
    final override fun removeBufferingUpdateListener(bufferingUpdateListener: BufferingListenerBase) {
        videoPlayer?.removeBufferingUpdateListener(bufferingUpdateListener)
            ?: getPlayConfigs().removeBufferingUpdateListener(bufferingUpdateListener)
    }

    /**
     * 移除状态监听
     */
    final override fun removeStateChangeListener(stateChangeListener: StateListenerBase) {
        videoPlayer?.removeStateChangeListener(stateChangeListener)
            ?: getPlayConfigs().removeStateChangeListener(stateChangeListener)
    }

    abstract fun setVideoScaled(scaleType: ScaleType)
    override fun setErrorReloadHelper(reloadHelper: ErrorReloadHelper?) {
        videoPlayer?.setErrorReloadHelper(reloadHelper) ?: getPlayConfigs().setErrorReloadHelper(
            reloadHelper
        )
    }

    override fun setOnControlChangeListener(changeListener: VideoController2.ControlChangeListener?) {
        post { videoController?.setOnControlChangeListener(changeListener) }
    }

    override fun setOnControlMenuClickListener(clickListener: VideoController2.ControlMenuClickListener?) {
        post { videoController?.setOnControlMenuClickListener(clickListener) }
    }

    override fun setOnFullscreenChangeListener(screenChangeListener: VideoController2.FullscreenChangeListener?) {
        post { videoController?.setOnFullscreenChangeListener(screenChangeListener) }
    }

    override fun setOnVideoBackClickListener(backClickListener: VideoController2.VideoBackClickListener?) {
        post { videoController?.setOnVideoBackClickListener(backClickListener) }
    }

    /**
     * With no player, this reports 0, while currentPosition and duration report -1 and position
     * writes are ignored.
     */
    override val bufferPercentage: Int
        get() = videoPlayer?.bufferPercentage ?: 0

    override var canPause: Boolean
        get() = videoPlayer?.canPause ?: getPlayConfigs().canPause
        set(value) {
            val player = videoPlayer
            if (player == null) getPlayConfigs().canPause = value
            else player.canPause = value
        }

    override var canSeekBackward: Boolean
        get() = videoPlayer?.canSeekBackward ?: getPlayConfigs().canSeekBackward
        set(value) {
            val player = videoPlayer
            if (player == null) getPlayConfigs().canSeekBackward = value
            else player.canSeekBackward = value
        }

    override var canSeekForward: Boolean
        get() = videoPlayer?.canSeekForward ?: getPlayConfigs().canSeekForward
        set(value) {
            val player = videoPlayer
            if (player == null) getPlayConfigs().canSeekForward = value
            else player.canSeekForward = value
        }

    override var currentPosition: Int
        get() = videoPlayer?.currentPosition ?: -1
        set(value) {
            videoPlayer?.currentPosition = value
        }

    override val duration: Int
        get() = videoPlayer?.duration ?: -1

    final override fun pause() {
        videoPlayer?.pause()
    }

    final override fun setPlayer(player: BasePlayer?) {
        // Only a VideoPlayer replaces the player; any other BasePlayer, including null, is posted
        // to the controller.
        if (player is VideoPlayer) videoPlayer = player
        else post { videoController?.setPlayer(player) }
    }

    final override fun start() {
        videoPlayer?.start()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs the data-source hook once after inflation, with no scheme, before any source is
        // set.
        onDataSourceChanged(null)
    }

    override fun setOnNetChangeListener(networkStateListener: NetworkMonitor.NetworkStateListener?) {
        videoPlayer?.setOnNetChangeListener(networkStateListener)
            ?: run { getPlayConfigs().netChangeListener = networkStateListener }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
