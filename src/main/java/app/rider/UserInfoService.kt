package app.rider

import app.data.UserInfo

/**
 * 【应用】
 * 用户信息服务
 *
 */
interface UserInfoService {

    /** ---------------------------------------------------------------------------------------------
     *  数据部分
     */

    /** 能否显示包月价格 */
    val canShowMonthPrice:Boolean

    /** 能否显示会员价格 */
    val canShowMemberPrice:Boolean


    /** 请求加载信息 */
    fun loadInfo(check:Boolean)



    /** ---------------------------------------------------------------------------------------------
     *  监听器部分
     */

    fun interface UserInfoListener {
        /** 用户信息改变回调 */
        fun onUserInfoChanged(info: UserInfo)
    }

    /**
     * 添加用户信息改变监听器
     *  @param lifecycleOwner 生命周期拥有者
     *  @param listener  监听器
     */
    fun addOnUserInfoChangeListener(lifecycleOwner: Any, listener: UserInfoListener)


    /** 删除监听器 */
    fun removeOnUserInfoChangeListener(lifecycleOwner: Any)

}
