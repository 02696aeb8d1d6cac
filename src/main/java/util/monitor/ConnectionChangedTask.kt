/*
 * Runnable carrying one network change to a monitor's listener.
 */
package util.monitor

/**
 * 在主线程把网络变化交给监听者。state 0 为已连接，其他为断开
 */
internal class ConnectionChangedTask(
    private val monitor: NetworkMonitor,
    private val mobile: Boolean,
    private val state: Int
) : Runnable {
    override fun run() {
        // Nothing happens when no listener is set.
        monitor.listener?.onConnectionChanged(state == 0, mobile)
    }
}
