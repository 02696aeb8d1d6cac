package shop.cart

/**
 * 收货地址，一行 receive_address 表。id 为 0 表示尚未保存。
 *
 * contactTag: 联系人称呼（0 女士，1 先生）；tag: 地址标签（0 家，1 公司，2 学校，-1 无）。
 */
data class AddressInfo(
    val latitude: Double,
    val longitude: Double,
    val detail: String,
    val contact: String,
    val phone: String,
    val contactTag: Int,
    val tag: Int,
    val id: Int,
)
