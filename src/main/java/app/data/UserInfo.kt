/*
 * Holds a user's account, profile and membership fields under their Gson names, and works out from
 * the membership fields whether the monthly card has expired.
 */
package app.data

import app.log.CloseableUtils
import com.google.gson.annotations.SerializedName

/**
 * 用户信息
 */
data class UserInfo(
    /**
     * 用户id
     */
    @SerializedName("id") val id: Int = 0,

    /**
     * 用户名 账号
     */
    @SerializedName("name") val name: String? = "",

    /**
     * 创建时间
     */
    @SerializedName("createTime") val createTime: String? = "",

    /**
     * 密码
     */
    @SerializedName("password") val password: String? = "",

    /**
     * 手机号
     */
    @SerializedName("phone") val phone: String? = "",

    /**
     * 状态
     */
    @SerializedName("status") val status: Int = 0,

    /**
     * 头像
     */
    @SerializedName("pic") val pic: String? = "",

    /**
     * 登录账号
     */
    @SerializedName("username") val username: String? = "",

    /**
     * 昵称
     */
    @SerializedName("nickname") var nickname : String? = "",

    /**
     * 个性化签名
     */
    @SerializedName("personalizedSignature") var personalizedSignature : String? = "",

    /**
     * 会员类型
     */
    @SerializedName("memberType") val memberType: Int = 0,

    /**
     * 是否月卡,是否购买了包月服务; 1:是
     */
    @SerializedName("monthCard") val monthCard: Int = 0,

    /**
     * 会员到期时间
     */
    @SerializedName("monthCardExpiration") val monthCardExpiration: String? = "",

    /**
     * 充值会员时间
     */
    @SerializedName("rechargeMemberTime") val rechargeMemberTime: String? = "",

    /**
     * 年龄
     */
    @SerializedName("age") var age : Int = 0,

    /**
     * 生日
     */
    @JvmField @SerializedName("birthday") var birthday: String? = "",

    /**
     * 头像
     */
    @SerializedName("icon") val icon: String? = "",

    /**
     * 所在城市
     */
    @SerializedName("city") var city: String? = "",
    /**
     * 职业
     */
    @SerializedName("job") var job: String? = "",
    /**
     * 性别
     */
    @JvmField @SerializedName("gender") var gender: Int = 0
) {
    /**
     * True means expired; any user who is not both memberType 1 and monthCard 1 counts as expired,
     * whatever the expiry date.
     */
    val isMonthCardExpired: Boolean
        get() {
            //判断是否过期
            if (memberType != 1 || monthCard != 1) {
                return true
            }
            // The second let is not a safe call, so it also runs when monthCardExpiration is null;
            // a null time then counts as expired. Otherwise the card is expired once the parsed
            // time is at or before now, e.g. a parsed time 1000 ms before the current clock gives
            // true.
            return monthCardExpiration?.let { CloseableUtils.parseTime(it) }.let { time ->
                time == null || time <= System.currentTimeMillis()
            }
        }
}
