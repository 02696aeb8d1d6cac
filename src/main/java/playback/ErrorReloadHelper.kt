package playback

/**
 * 播放出错时决定是否重新加载
 */
interface ErrorReloadHelper {
    /** 返回 true 表示已安排重新加载，播放器不进入出错状态 */
    fun onPlayerError(player: BasePlayer, what: Int, extra: Int): Boolean

    /** 播放器重新准备成功 */
    fun onPlayerPrepared()
}
