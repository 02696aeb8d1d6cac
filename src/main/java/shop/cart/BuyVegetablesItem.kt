package shop.cart

import com.google.gson.annotations.SerializedName

/**
 * 可购买的商品或服务。status 为 0 时在售；会员价、月卡价为 0 表示没有该价格，
 * price 为按当前身份计算的单价，unit 为计价单位。
 */
data class BuyVegetablesItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("categoryId") val categoryId: Int = 0,
    @SerializedName("type") val type: Int = 0,
    @SerializedName("name") val name: String? = "",
    @SerializedName("pic") val picUrl: String? = "",
    @SerializedName("status") val status: Int = 0,
    @SerializedName("price") val price: Double = 0.0,
    @SerializedName("originPrice") val originPrice: Double = 0.0,
    @SerializedName("memberPrice") val memberPrice: Double = 0.0,
    @SerializedName("monthCardPrice") val monthCardPrice: Double = 0.0,
    @SerializedName("unit") val unit: String? = ""
) {
    /** 以当前单价把 quantity 份本商品做成购物车的一行（尚无购物车 id），小计为单价乘数量 */
    fun getItem(quantity: Int): ShoppingCarItem =
        ShoppingCarItem(0, id, name, picUrl, type, price, originPrice, quantity)
}
