/*
 * Gson model of one cart line. id and quantity are var, so a line built with id 0 (as
 * BuyVegetablesItem.getItem does) can take its cart id later and change its count in place.
 */
package shop.cart

import app.log.CloseableUtils
import com.google.gson.annotations.SerializedName

/**
 * 购物车中的一行：id 为购物车 id，价格按用户当前身份计算，小计为价格乘数量。
 * selected 只在本地使用（购物车编辑、结算时的勾选），不随请求发送。
 */
data class ShoppingCarItem(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("productId") val productId: Int = 0,
    @SerializedName("productName") val productName: String? = "",
    @SerializedName("productPic") val productPic: String? = "",
    @SerializedName("productCategoryType") val productCategoryType: Int = 0,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("originalPrice") val originalPrice: Double = 0.0,
    @SerializedName("quantity") var quantity: Int = 0,
    /** 购物车所属用户的昵称（出行订单中显示为服务人） */
    @SerializedName("memberNickname") val memberNickname: String? = ""
) {
    /**
     * Transient, so Gson neither sends nor fills it; every parsed line starts unselected.
     */
    @Transient
    var selected: Boolean = false

    /** 小计：价格乘当前数量，数量改变后随之改变 */
    val subtotal: Double
        get() = CloseableUtils.multiply(quantity, price)
}
