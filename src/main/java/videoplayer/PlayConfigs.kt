/*
 * Keeps a player's settings and fans its callbacks out: the player calls the on* and setProgress
 * methods, and each loops over its own listener list in registration order. Errors go to the
 * reload helper first. The last reported position is kept so a late duration report is not sent
 * twice. Settings and listeners live here, so they can be filled before a player exists and stay
 * when bindPlayer swaps or clears it.
 */
package videoplayer

import com.calsano.media_players.widget.BaseVideoPlayer
import playback.BasePlayer
import playback.BufferingListenerBase
import playback.ErrorReloadHelper
import playback.PreparedListenerBase
import playback.ProgressListenerBase
import playback.StateListenerBase
import util.monitor.NetworkMonitor
import videoplayer.api.VideoSizeCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 播放配置：播放权限、网络要求，以及播放器事件的监听者。
 * 配置可在播放器创建前建立，之后随播放器一起转交。
 */
class PlayConfigs(private var boundPlayer: BaseVideoPlayer.ConfigListener?) {
    /**
     * Plain flags with no logic here; by default pausing and seeking both ways are allowed and no
     * network is required.
     */
    var canPause: Boolean = true
    var canSeekBackward: Boolean = true
    var canSeekForward: Boolean = true
    var requireNetwork: Boolean = false
    var netChangeListener: NetworkMonitor.NetworkStateListener? = null

    /**
     * Null means onError intercepts nothing and leaves every error to the caller.
     */
    private var reloadHelper: ErrorReloadHelper? = null
    /**
     * Copy-on-write lists: the for loops below walk a snapshot, so a listener that removes itself
     * inside a callback neither throws nor makes others miss the event.
     */
    private val preparedListeners = CopyOnWriteArrayList<PreparedListenerBase>()
    private val progressListeners = CopyOnWriteArrayList<ProgressListenerBase>()
    private val bufferingListeners = CopyOnWriteArrayList<BufferingListenerBase>()
    private val stateListeners = CopyOnWriteArrayList<StateListenerBase>()
    private val sizeListeners = CopyOnWriteArrayList<VideoSizeCallback>()

    /** 绑定到播放器，null 表示解除 */
    fun bindPlayer(player: BaseVideoPlayer.ConfigListener?) {
        boundPlayer = player
    }

    fun setErrorReloadHelper(reloadHelper: ErrorReloadHelper?) {
        this.reloadHelper = reloadHelper
    }

    fun clearErrorReloadHelper() {
        reloadHelper = null
    }

    /**
     * Adds go through addOnce, so registering the same listener twice still gives one call per
     * event; removes return whether the listener was present.
     */
    fun addPreparedListener(listener: PreparedListenerBase) = addOnce(preparedListeners, listener)
    fun removePreparedListener(listener: PreparedListenerBase) = preparedListeners.remove(listener)
    fun addPlayPositionListener(listener: ProgressListenerBase) = addOnce(progressListeners, listener)
    fun removePlayPositionListener(listener: ProgressListenerBase) = progressListeners.remove(listener)
    fun addBufferingUpdateListener(listener: BufferingListenerBase) = addOnce(bufferingListeners, listener)
    fun removeBufferingUpdateListener(listener: BufferingListenerBase) = bufferingListeners.remove(listener)
    fun addStateChangeListener(listener: StateListenerBase) = addOnce(stateListeners, listener)
    fun removeStateChangeListener(listener: StateListenerBase) = stateListeners.remove(listener)
    fun addVideoSizeListener(listener: VideoSizeCallback) = addOnce(sizeListeners, listener)
    fun removeVideoSizeListener(listener: VideoSizeCallback) = sizeListeners.remove(listener)

    fun onPrepared(player: BaseVideoPlayer) {
        for (l in preparedListeners) l.onPrepared(player)
    }

    /** 准备完成后调用：重新加载成功 */
    fun afterPrepared() {
        reloadHelper?.onPlayerPrepared()
    }

    fun onPlayerStateChanged(player: BasePlayer, state: Int) {
        for (l in stateListeners) l.onStateChanged(player, state)
    }

    fun onBufferingUpdate(player: BasePlayer, percent: Int) {
        for (l in bufferingListeners) l.onBufferingUpdate(player, percent)
    }

    /** 最近一次报告的播放位置 */
    private var lastPosition: Int = -1

    /** 播放位置（毫秒），-1 表示没有位置 */
    fun setProgress(position: Int) {
        // Stored before notifying so onCompletionDuration can tell whether this value was already
        // reported.
        lastPosition = position
        for (l in progressListeners) l.onProgress(position)
    }

    fun onSeekComplete(player: BasePlayer) {
        // Reports the position the seek landed on through the same path, so lastPosition follows
        // it.
        setProgress(player.currentPosition)
    }

    /** 播放完成时进度停在时长处 */
    fun onCompletion(player: BasePlayer) {
        setProgress(player.duration)
    }

    /** 准备时记下的时长，播放器完成后报不出时长时补报 */
    fun onCompletionDuration(duration: Int) {
        // Example: if onCompletion already reported 60000, a duration of 60000 sends nothing; if
        // the player reported 0 instead, 60000 is sent. Zero or negative durations are dropped.
        if (duration > 0 && duration != lastPosition) setProgress(duration)
    }

    fun onVideoSizeChanged(player: BaseVideoPlayer?, width: Int, height: Int) {
        for (l in sizeListeners) l.onVideoSizeChanged(player, width, height)
    }

    /** 返回 true 表示交给调用方处理（播放器进入出错状态），重新加载时返回 false */
    fun onError(player: BasePlayer, what: Int, extra: Int): Boolean {
        // With no helper, or a helper answering false, the result is true; only a helper answering
        // true makes it false.
        return reloadHelper?.onPlayerError(player, what, extra) != true
    }

    /** 信息事件不消费 */
    fun onInfo(player: BasePlayer, what: Int, extra: Int): Boolean = false

    fun onConnectionChanged(isNetwork: Boolean, wifiOrCellular: Boolean) {
        // Only the single netChangeListener hears connection changes; when it is null they are
        // dropped.
        netChangeListener?.onConnectionChanged(isNetwork, wifiOrCellular)
    }

    private fun <T> addOnce(list: MutableList<T>, listener: T) {
        // contains compares with equals, so an equal but distinct listener object is not added.
        if (!list.contains(listener)) list.add(listener)
    }
}
