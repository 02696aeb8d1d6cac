// Stands in for the app's REST server (app/net/BaseRepository.kt): the records it keeps and the
// JSON shapes it answers with, named as the app's reply classes read them.
package server

import java.math.BigDecimal
import java.math.RoundingMode

/** 数据文件 /server/server-data.json 的内容 */
internal class ServerData(
    val settings: Settings = Settings(),
    val rules: Rules = Rules(),
    val deliveryFees: List<FeeRule> = emptyList(),
    val wechat: WeChatConfig = WeChatConfig(),
    val categories: List<Category> = emptyList(),
    val products: List<Product> = emptyList(),
    val riders: List<RiderSeed> = emptyList(),
    val orders: List<Order> = emptyList()
)

/** sms/getSetting 的应答（CartSettings） */
internal class Settings(
    var apiUrlTest: String? = "",
    val deliveryFee: Double = 0.0,
    val monthCardPrice: Double = 0.0,
    val travelServiceFee: Double = 0.0
)

/** 服务端规则：验证码、令牌、支付时限、合单半径、骑手收入、会员年龄 */
internal class Rules(
    val smsCodeTtlSeconds: Long = 300,
    val smsIntervalSeconds: Long = 60,
    val tokenTtlSeconds: Long = 604800,
    val payWindowMinutes: Long = 15,
    val mergeRadiusKm: Double = 2.0,
    val riderIncomePerOrder: Double = 0.0,
    val memberAge: Int = 55
)

/** 配送费：订单类型 + 时间类型（null 为任意）；小计达到 freeAbove（大于 0 时）免配送费 */
internal class FeeRule(val orderType: Int = 0, val timeType: Int? = null, val fee: Double = 0.0, val freeAbove: Double = 0.0)

/** 微信支付商户参数，用于生成 App 调起支付所需的字段 */
internal class WeChatConfig(val appId: String = "", val partnerId: String = "", val key: String = "")

/** 商品或服务；type 即 OrderType.typeCode（0 买菜、1 居家、2 出行） */
internal class Product(
    val id: Int = 0,
    val categoryId: Int = 0,
    val type: Int = 0,
    val name: String = "",
    val pic: String = "",
    val originPrice: Double = 0.0,
    val memberPrice: Double = 0.0,
    val monthCardPrice: Double = 0.0,
    val status: Int = 0,
    val unit: String = ""
)

/** 商品分类；type 同 Product.type */
internal class Category(val id: Int = 0, val type: Int = 0, val name: String = "")

/** 商品应答（BuyVegetablesItem），price 为按用户当前身份计算的单价 */
internal class ProductItem(
    val id: Int,
    val categoryId: Int,
    val type: Int,
    val name: String,
    val pic: String,
    val status: Int,
    val price: Double,
    val originPrice: Double,
    val memberPrice: Double,
    val monthCardPrice: Double,
    val unit: String
)

/** 分类及其在售商品的应答（BuyVegetablesTypeItem） */
internal class CategoryItem(val id: Int, val name: String, val items: List<ProductItem>)

internal class RiderSeed(
    val id: Int = 0,
    val phone: String = "",
    val password: String = "",
    val name: String = "",
    val status: Int = 0,
    val balance: Double = 0.0,
    val certificatePhoto: String = "",
    val createTime: String = ""
)

/** 用户与骑手共有的登录信息 */
internal interface Account {
    val id: Int
    val phone: String
    var passwordHash: String
}

/** 登录、注册的应答（LoginUserInfo） */
internal class LoginInfo(val phone: String, val tokenHead: String, val token: String)

/** 用户，字段即 sso/info 的应答（UserInfo），密码不外发 */
internal class Member(
    override val id: Int,
    override val phone: String,
    @Transient override var passwordHash: String,
    val createTime: String
) : Account {
    val username: String = phone
    var name: String = ""
    val status: Int = 1
    var pic: String = ""
    var icon: String = ""
    var nickname: String = "用户" + phone.takeLast(4)
    var personalizedSignature: String = ""
    /** 月卡用户：memberType 与 monthCard 为 1，到期时间未过 */
    var memberType: Int = 0
    var monthCard: Int = 0
    var monthCardExpiration: String = ""
    val rechargeMemberTime: String = ""
    var age: Int = 0
    var birthday: String = ""
    var city: String = ""
    var job: String = ""
    var gender: Int = 0
    @Transient var bankCard: BankCard? = null
    @Transient var alipay: AlipayAccount? = null
}

/** 用户绑定的银行卡 */
internal class BankCard(val realName: String, val idCard: String, val cardNumber: String, val phone: String)

/** 用户绑定的支付宝账号 */
internal class AlipayAccount(val realName: String, val account: String)

/** 骑手，字段即 sso/rider/info 的应答（RiderInfo） */
internal class Rider(
    override val id: Int,
    override val phone: String,
    @Transient override var passwordHash: String,
    var name: String,
    var status: Int,
    var balance: Double,
    var certificatePhoto: String,
    val createTime: String
) : Account {
    /** 已绑定的提现账户：提现方式 → 授权码 */
    @Transient val bindings: MutableMap<Int, String> = LinkedHashMap()
}

/** account/updateMemberInfo 的请求体（UserInfo，0 与空串按 null 发送） */
internal class MemberUpdate(
    val name: String? = null,
    val pic: String? = null,
    val icon: String? = null,
    val nickname: String? = null,
    val personalizedSignature: String? = null,
    val age: Int? = null,
    val birthday: String? = null,
    val city: String? = null,
    val job: String? = null,
    val gender: Int? = null
)

/** 购物车中的一行 */
internal class CartLine(val id: Int, val memberId: Int, val productId: Int, var quantity: Int)

/** 购物车行的应答（ShoppingCarItem），价格按用户当前身份计算 */
internal class CartItem(
    val id: Int,
    val productId: Int,
    val productName: String,
    val productPic: String,
    val productCategoryType: Int,
    val price: Double,
    val originalPrice: Double,
    val quantity: Int,
    val subtotal: Double,
    val memberNickname: String
)

/** cart/add 的请求体（ShoppingCarItem）中服务端读取的字段 */
internal class CartAdd(val productId: Int = 0, val quantity: Int = 0)

/** cart/getDiscount 的应答（CartDiscount） */
internal class CartDiscount(val deliveryFee: Double)

/** order/generateOrder 的请求体（OrderGenRequest） */
internal class GenRequest(
    val buyCard: String? = "0",
    val cartIds: List<Int>? = null,
    val productIds: List<Int>? = null,
    val date: String? = null,
    val detailAddress: String? = null,
    val lat: String? = null,
    val lng: String? = null,
    val note: String? = null,
    val payType: Int = 0,
    val targetLat: String? = null,
    val targetLng: String? = null,
    val time: String? = null,
    val timeType: Int = 0,
    val orderType: Int = 0
)

/** 订单商品（OrderProductItem） */
internal class OrderItem(
    val orderId: Int = 0,
    val orderSn: String = "",
    val productCategoryId: Int = 0,
    val productCategoryType: Int = 0,
    val productId: Int = 0,
    val productName: String = "",
    val productPic: String = "",
    val productPrice: Double = 0.0,
    val productQuantity: Int = 0
)

/**
 * 订单（OrderInfo）。status：0 待付款、1 待接单、2 配送中、3 已完成、4 已关闭
 */
internal class Order(
    val id: Int = 0,
    val orderSn: String = "",
    val memberId: Int = 0,
    val memberUsername: String = "",
    val createTime: String = "",
    var modifyTime: String = "",
    var status: Int = 0,
    var payType: Int = 0,
    var paymentTime: String = "",
    var deliveryTime: String = "",
    var receiveTime: String = "",
    val totalAmount: Double = 0.0,
    val payAmount: Double = 0.0,
    val note: String = "",
    val lat: String = "",
    val lng: String = "",
    val targetLat: String = "",
    val targetLng: String = "",
    val receiverName: String = "",
    val receiverPhone: String = "",
    val receiverDetailAddress: String = "",
    val serviceDate: String = "",
    val serviceTime: String = "",
    val timeType: Int = 0,
    var riderId: Int = 0,
    var riderName: String = "",
    var riderPhone: String = "",
    var confirmStatus: Int = 0,
    val deleteStatus: Int = 0,
    var score: Int = 0,
    val orderItemList: List<OrderItem> = emptyList()
) {
    /** 下单时购买了月卡（已计入 payAmount），付款后生效 */
    @Transient var buysCard: Boolean = false

    /** 预支付单号 */
    @Transient var prepayId: String? = null

    /** 骑手上报的位置，"纬度,经度" */
    @Transient var track: MutableList<String>? = null

    fun type(): Int = orderItemList.firstOrNull()?.productCategoryType ?: 0
}

/** order/generateOrder 的应答（OrderGenResult） */
internal class GenResult(val order: Order, val orderItemList: List<OrderItem>)

/** order/payOrder 的应答（PayResult）：微信 App 支付调起参数 */
internal class PayResult(
    val appId: String,
    val partnerId: String,
    val prepayId: String,
    val packageValue: String,
    val nonceStr: String,
    val timeStamp: String,
    val sign: String
)

/** 合并订单（MergeOrderItem）：同一地点附近的待接单买菜订单，id 为其中最早的订单号 */
internal class MergeOrder(val id: Int, val title: String, val type: Int, val lat: String, val lng: String, val orders: List<Order>)

/** rider/order/driverTrack 的请求体（CartItemRequest） */
internal class TrackRequest(val riderId: Int = 0, val orderId: Int = 0, val latitude: String? = null, val longitude: String? = null)

/** 提现记录（CashOutItem）。status：0 处理中 */
internal class CashOut(val id: Int, val riderId: Int, val amount: Double, val type: Int, val status: Int, val createTime: String)

/** 分页应答（NetPage） */
internal class Page<T>(val pageNum: Int, val pageSize: Int, val totalPage: Int, val total: Int, val list: List<T>)

/** 应答外壳（NetResult） */
internal class Reply(val code: Int, val message: String?, val data: Any? = null)

/** 业务失败，作为 code 非 200 的应答返回 */
internal class Fail(message: String, val code: Int = CODE_FAIL) : Exception(message)

internal const val CODE_OK = 200
internal const val CODE_FAIL = -1
internal const val CODE_UNAUTHORIZED = 401

internal fun money(value: Double): Double = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toDouble()
