package app.rider

import app.data.RiderInfo

/**
 * 【应用】
 * 骑手的信息服务
 *
 */
interface RiderInfoService {

    //----------------------------------------------------------------------------------------------
    //  数据结构


    /** 骑手信息数据，未登录或尚未加载时为 null */
    fun getInfo(): RiderInfo?

    /** 重置信息数据 */
    public fun reset()


    //----------------------------------------------------------------------------------------------
    //  监听器部分

    fun interface RiderInfoListener {
        /**
         * 骑手信息改变回调
         * @param info 骑手信息
         */
        fun onRiderInfoChanged(info: RiderInfo?)
    }


    /** 添加监听器 */
    fun addOnRiderInfoListener(listener: RiderInfoListener)


    /** 移除监听器 */
    fun removeOnRiderInfoListener(listener: RiderInfoListener)


}
