package playback

/**
 * 播放状态变化：-1 出错，0 空闲，1 准备中，2 已准备，3 播放中，4 暂停，5 播放完成，6 已停止
 */
interface StateListenerBase {
    fun onStateChanged(player: BasePlayer, state: Int)
}
