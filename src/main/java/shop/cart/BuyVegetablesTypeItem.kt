package shop.cart

import com.google.gson.annotations.SerializedName

/**
 * 商品分类及其下的商品。
 */
data class BuyVegetablesTypeItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = "",
    @SerializedName("items") val items: List<BuyVegetablesItem> = emptyList()
)
