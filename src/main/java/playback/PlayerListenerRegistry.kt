/*
 * Registers each listener kind on a player through a matching add and remove pair. The error
 * reload helper, network listener and play configs instead have single setters that take nullable
 * values. Play configs can also be fetched, with a flag about creating them.
 */
package playback

import util.monitor.NetworkMonitor
import videoplayer.PlayConfigs

/**
 * 播放监听与播放配置的注册入口
 */
interface PlayerListenerRegistry {
    fun addPreparedListener(preparedListener: PreparedListenerBase)
    fun removePreparedListener(preparedListener: PreparedListenerBase)
    fun addPlayPositionListener(playPositionListener: ProgressListenerBase)
    fun removePlayPositionListener(playPositionListener: ProgressListenerBase)
    fun addBufferingUpdateListener(bufferingUpdateListener: BufferingListenerBase)
    fun removeBufferingUpdateListener(bufferingUpdateListener: BufferingListenerBase)
    fun addStateChangeListener(stateChangeListener: StateListenerBase)
    fun removeStateChangeListener(stateChangeListener: StateListenerBase)
    /**
     * Single-value setters with nullable arguments, unlike the add and remove pairs above.
     */
    fun setErrorReloadHelper(reloadHelper: ErrorReloadHelper?)
    fun setOnNetChangeListener(networkStateListener: NetworkMonitor.NetworkStateListener?)
    fun setPlayConfigs(configs: PlayConfigs?)
    /**
     * Returns a nullable PlayConfigs, unlike VideoPlayer.getPlayConfigs, which returns a non-null
     * one.
     */
    fun getOrCreatePlayConfigs(create: Boolean): PlayConfigs?
}
