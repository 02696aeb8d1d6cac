// Stands in for the app's REST server (the fixed address in app/net/BaseRepository.kt): a working
// replacement on 127.0.0.1 that keeps accounts, carts, orders, rider work and withdrawals in
// memory, seeded from the data file /server/server-data.json.
package server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 应用服务端。start() 在空闲端口启动，baseUrl 为其地址；所有接口都以 NetResult 形式应答，
 * 成功 code 为 200，业务失败为 -1，未登录或令牌失效为 401。
 */
class AppServer private constructor(private val http: HttpServer, data: ServerData) {

    /** 服务地址，末尾带 "/" */
    val baseUrl: String = "http://127.0.0.1:${http.address.port}/"

    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()
    private val random = SecureRandom()
    /**
     * The settings handed out by sms/getSetting get apiUrlTest overwritten with this server's own
     * loopback address, whatever value the data file holds.
     */
    private val settings = data.settings.also { it.apiUrlTest = baseUrl }
    private val rules = data.rules
    private val feeRules = data.deliveryFees
    private val wechat = data.wechat
    private val products = data.products.associateBy { it.id }
    private val categories = data.categories
    private val members = LinkedHashMap<Int, Member>()
    private val riders = LinkedHashMap<Int, Rider>()
    private val orders = LinkedHashMap<Int, Order>()
    private val cart = LinkedHashMap<Int, CartLine>()
    private val cashOuts = ArrayList<CashOut>()
    private val codes = HashMap<String, SmsCode>()
    private val sessions = HashMap<String, Session>()
    private var lastCartId = 0
    private var lastCashOutId = 0
    private var lastOrderId = data.orders.maxOfOrNull { it.id } ?: 0

    private class SmsCode(val code: String, val sentAt: Long)
    private class Session(val rider: Boolean, val accountId: Int, val expiresAt: Long)
    private class Route(val method: String, path: String, val handler: (ApiRequest) -> Reply) {
        val pattern = Regex("/" + path.replace(Regex("\\{\\w+\\}"), "([^/]+)"))
    }

    init {
        data.riders.forEach {
            riders[it.id] = Rider(it.id, it.phone, hash(it.phone, it.password), it.name, it.status, it.balance,
                it.certificatePhoto, it.createTime)
        }
        data.orders.forEach { orders[it.id] = it }
    }

    /** 最近一次发往该手机号、该用途（smsType 1 登录、2 注册、3 重置密码）且尚未使用的验证码 */
    @Synchronized
    fun smsCode(phone: String, smsType: Int, rider: Boolean = false): String? =
        codes[codeKey(rider, phone, smsType)]?.code

    /** 骑手为订单上报过的位置，"纬度,经度"，按上报顺序 */
    @Synchronized
    fun trackOf(orderId: Int): List<String> = orders[orderId]?.track?.toList() ?: emptyList()

    /** 微信支付结果通知（支付成功）：待付款订单转为已付款、待接单；购买了月卡的，下单用户成为月卡用户，一个月后到期 */
    @Synchronized
    fun payNotify(orderId: Int) {
        val order = orders[orderId]?.takeIf { it.status == 0 } ?: return
        order.status = 1
        order.paymentTime = nowText()
        order.modifyTime = order.paymentTime
        val member = members[order.memberId]?.takeIf { order.buysCard } ?: return
        member.memberType = 1
        member.monthCard = 1
        member.monthCardExpiration = LocalDateTime.now().plusMonths(1).format(TIME_FORMAT)
    }

    fun stop() = http.stop(0)

    private val routes = listOf(
        Route("GET", "sso/getAuthCode") { sendCode(it, false) },
        Route("GET", "sso/rider/getAuthCode") { sendCode(it, true) },
        Route("POST", "sso/login") { login(it, false) },
        Route("POST", "sso/rider/login") { login(it, true) },
        Route("POST", "sso/register") { register(it, false) },
        Route("POST", "sso/rider/register") { register(it, true) },
        Route("POST", "sso/updatePassword") { updatePassword(it, false) },
        Route("POST", "sso/rider/updatePassword") { updatePassword(it, true) },
        Route("GET", "sso/info") { ok(member(it)) },
        Route("POST", "account/updateMemberInfo") { updateMemberInfo(it) },
        Route("POST", "sso/rider/info") { riderInfo(it) },
        Route("POST", "sso/rider/updateCertificatePhoto") { updateCertificate(it) },
        Route("POST", "account/bindRider") { bindRider(it) },
        Route("GET", "account/getBindAuthCode") { sendBindCode(it) },
        Route("POST", "account/bindBankCard") { bindBankCard(it) },
        Route("POST", "account/bindAlipay") { bindAlipay(it) },
        Route("GET", "withdraw/getList") { req -> ownRider(req).let { r -> ok(cashOuts.filter { it.riderId == r.id }.asReversed()) } },
        Route("POST", "withdraw/withdraw") { withdraw(it) },
        Route("GET", "sms/getSetting") { ok(settings) },
        Route("GET", "product/typeList/{type}") { productTypes(it) },
        Route("GET", "cart/list/{type}") { cartList(it) },
        Route("POST", "cart/add") { cartAdd(it) },
        Route("GET", "cart/update/quantity") { cartQuantity(it) },
        Route("POST", "cart/delete") { cartDelete(it) },
        Route("POST", "cart/getDiscount") { cartDiscount(it) },
        Route("POST", "order/generateOrder") { generateOrder(it) },
        Route("POST", "order/payOrder") { payOrder(it) },
        Route("GET", "order/list") { orderList(it) },
        Route("POST", "order/cancelUserOrder") { cancelOrder(it) },
        Route("GET", "order/detail/{id}") { req -> ok(ownOrder(member(req), req.pathValues[0].toIntOrNull() ?: throw Fail("订单不存在"))) },
        Route("GET", "order/riderLocation/{id}") { riderLocation(it) },
        Route("POST", "order/confirmReceiveOrder") { confirmReceive(it) },
        Route("POST", "order/comment") { comment(it) },
        Route("GET", "rider/order/list") { riderWaiting(it) },
        Route("GET", "rider/order/mergeList") { rider(it); page(merges(), it) },
        Route("POST", "rider/order/makeOrder") { grab(it) },
        Route("POST", "rider/order/makeMergeOrder") { grabMerge(it) },
        Route("GET", "rider/order/listOfUnfinished") { page(riderOrders(ownRider(it), 2), it) },
        Route("GET", "rider/order/listOfAll") { page(riderOrders(ownRider(it), it.intOr("status", -1)), it) },
        Route("GET", "rider/order/detail/{id}") { riderDetail(it) },
        Route("POST", "rider/order/finishOrder") { finishOrder(it) },
        Route("POST", "rider/order/driverTrack") { driverTrack(it) }
    )

    private fun handle(exchange: HttpExchange) {
        var status = 200
        val reply = try {
            val request = ApiRequest.read(exchange)
            val (route, match) = routes.firstNotNullOfOrNull { route ->
                route.pattern.matchEntire(request.path)?.takeIf { route.method == request.method }?.let { route to it }
            } ?: throw Fail("接口不存在", 404).also { status = 404 }
            request.pathValues = match.groupValues.drop(1)
            synchronized(this) {
                closeExpiredOrders()
                route.handler(request)
            }
        } catch (e: Fail) {
            Reply(e.code, e.message)
        } catch (e: JsonParseException) {
            Reply(CODE_FAIL, "请求数据格式错误")
        } catch (e: Exception) {
            status = 500
            Reply(500, "服务器内部错误：$e")
        }
        val bytes = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any?, message: String = "操作成功") = Reply(CODE_OK, message, data)

    private fun <T> page(all: List<T>, request: ApiRequest): Reply {
        val num = request.intOr("pageNum", 1).coerceAtLeast(1)
        val size = request.intOr("pageSize", 10).coerceIn(1, 100)
        val from = ((num - 1) * size).coerceAtMost(all.size)
        return ok(Page(num, size, (all.size + size - 1) / size, all.size, all.subList(from, minOf(all.size, from + size))))
    }

    // ---- 账号 ----

    private fun account(rider: Boolean, phone: String): Account? =
        (if (rider) riders.values else members.values).firstOrNull { it.phone == phone }

    private fun phone(request: ApiRequest): String =
        request.str("telephone").also { if (!it.matches(Regex("1\\d{10}"))) throw Fail("手机号格式不正确") }

    private fun password(request: ApiRequest): String =
        request.str("password").also { if (it.length !in 6..20) throw Fail("密码长度须为6-20位") }

    private fun codeKey(rider: Boolean, phone: String, smsType: Int) = "${if (rider) "rider" else "user"}:$phone:$smsType"

    private fun sendCode(request: ApiRequest, rider: Boolean): Reply {
        val phone = phone(request)
        val smsType = request.int("smsType")
        val registered = account(rider, phone) != null
        when (smsType) {
            SMS_REGISTER -> if (registered) throw Fail("该手机号已注册")
            SMS_LOGIN, SMS_RESET -> if (!registered) throw Fail("该手机号未注册")
            else -> throw Fail("短信类型不正确")
        }
        val key = codeKey(rider, phone, smsType)
        val last = codes[key]
        if (last != null && now() - last.sentAt < rules.smsIntervalSeconds * 1000) throw Fail("验证码发送过于频繁，请稍后再试")
        // No text message is sent: the random six-digit code is only stored in codes until useCode
        // takes it, and callers read it with smsCode().
        codes[key] = SmsCode(String.format("%06d", random.nextInt(1_000_000)), now())
        return Reply(CODE_OK, "验证码已发送")
    }

    /** 校验并用掉验证码 */
    private fun useCode(rider: Boolean, phone: String, smsType: Int, code: String?) {
        val key = codeKey(rider, phone, smsType)
        val sent = codes[key]
        if (sent == null || sent.code != code || now() - sent.sentAt > rules.smsCodeTtlSeconds * 1000) {
            throw Fail("验证码错误或已过期")
        }
        codes.remove(key)
    }

    private fun login(request: ApiRequest, rider: Boolean): Reply {
        val phone = phone(request)
        val account = when (request.str("type")) {
            "1" -> account(rider, phone)?.takeIf { it.passwordHash == hash(phone, request.opt("password") ?: "") }
                ?: throw Fail("手机号或密码错误")
            "2" -> account(rider, phone)?.also { useCode(rider, phone, SMS_LOGIN, request.opt("authCode")) }
                ?: throw Fail("该手机号未注册")
            else -> throw Fail("登录方式不正确")
        }
        return ok(issueToken(rider, account), "登录成功")
    }

    private fun register(request: ApiRequest, rider: Boolean): Reply {
        val phone = phone(request)
        val password = password(request)
        if (account(rider, phone) != null) throw Fail("该手机号已注册")
        useCode(rider, phone, SMS_REGISTER, request.opt("authCode"))
        val created: Account = if (rider) {
            Rider((riders.keys.maxOrNull() ?: 0) + 1, phone, hash(phone, password), "", 0, 0.0, "", nowText())
                .also { riders[it.id] = it }
        } else {
            Member((members.keys.maxOrNull() ?: 0) + 1, phone, hash(phone, password), nowText()).also { members[it.id] = it }
        }
        return ok(issueToken(rider, created), "注册成功")
    }

    /** 凭重置验证码设置新密码，该账号已登录的令牌随之失效 */
    private fun updatePassword(request: ApiRequest, rider: Boolean): Reply {
        val phone = phone(request)
        val password = password(request)
        val account = account(rider, phone) ?: throw Fail("该手机号未注册")
        useCode(rider, phone, SMS_RESET, request.opt("authCode"))
        account.passwordHash = hash(phone, password)
        sessions.values.removeIf { it.rider == rider && it.accountId == account.id }
        return Reply(CODE_OK, "密码修改成功")
    }

    private fun issueToken(rider: Boolean, account: Account): LoginInfo {
        val token = hex(24)
        sessions[token] = Session(rider, account.id, now() + rules.tokenTtlSeconds * 1000)
        return LoginInfo(account.phone, TOKEN_HEAD, token)
    }

    /** "Authorization: Bearer <token>" 对应的账号 id；缺少、无效、过期或身份不符时应答 401 */
    private fun session(request: ApiRequest, rider: Boolean): Int {
        val parts = request.authorization?.trim()?.split(Regex("\\s+"))
        val session = parts?.takeIf { it.size == 2 && it[0] == TOKEN_HEAD }?.let { sessions[it[1]] }
        if (session == null || session.rider != rider || session.expiresAt < now()) {
            throw Fail("暂未登录或token已经过期", CODE_UNAUTHORIZED)
        }
        return session.accountId
    }

    private fun member(request: ApiRequest): Member =
        members[session(request, false)] ?: throw Fail("暂未登录或token已经过期", CODE_UNAUTHORIZED)

    private fun rider(request: ApiRequest): Rider =
        riders[session(request, true)] ?: throw Fail("暂未登录或token已经过期", CODE_UNAUTHORIZED)

    /** 登录的骑手，且请求中的骑手 id 须是他本人 */
    private fun ownRider(request: ApiRequest, key: String = "riderId"): Rider =
        rider(request).also { if (request.int(key) != it.id) throw Fail("骑手信息不匹配") }

    private fun updateMemberInfo(request: ApiRequest): Reply {
        val member = member(request)
        val update = gson.fromJson(request.body, MemberUpdate::class.java) ?: throw Fail("请求数据为空")
        update.age?.let { if (it !in 1..150) throw Fail("年龄不正确") }
        update.gender?.let { if (it !in 0..2) throw Fail("性别不正确") }
        update.name?.let { member.name = it }
        update.pic?.let { member.pic = it }
        update.icon?.let { member.icon = it }
        update.nickname?.let { member.nickname = it }
        update.personalizedSignature?.let { member.personalizedSignature = it }
        update.age?.let { member.age = it }
        update.birthday?.let { member.birthday = it }
        update.city?.let { member.city = it }
        update.job?.let { member.job = it }
        update.gender?.let { member.gender = it }
        return Reply(CODE_OK, "资料已更新")
    }

    private fun riderInfo(request: ApiRequest): Reply {
        val rider = rider(request)
        val phone = request.opt("telephone")
        if (!phone.isNullOrEmpty() && phone != rider.phone) throw Fail("骑手信息不匹配")
        return ok(rider)
    }

    private fun updateCertificate(request: ApiRequest): Reply {
        val rider = ownRider(request, "id")
        rider.certificatePhoto = request.str("certificatePhoto")
        return Reply(CODE_OK, "证件照已更新")
    }

    // ---- 提现 ----

    private fun bindRider(request: ApiRequest): Reply {
        val rider = ownRider(request)
        val type = request.int("type")
        if (type != WITHDRAW_WECHAT) throw Fail("暂不支持该提现方式")
        rider.bindings[type] = request.str("code")
        return Reply(CODE_OK, "绑定成功")
    }

    // ---- 用户绑定银行卡、支付宝 ----

    /** 向银行卡预留手机号发送绑卡验证码，须已登录 */
    private fun sendBindCode(request: ApiRequest): Reply {
        member(request)
        val phone = phone(request)
        val key = codeKey(false, phone, SMS_BIND)
        val last = codes[key]
        if (last != null && now() - last.sentAt < rules.smsIntervalSeconds * 1000) throw Fail("验证码发送过于频繁，请稍后再试")
        // As in sendCode, the bind code is only stored and never sent; smsCode(phone, 4) reads it
        // back, because SMS_BIND is 4 and the key uses the non-rider prefix.
        codes[key] = SmsCode(String.format("%06d", random.nextInt(1_000_000)), now())
        return Reply(CODE_OK, "验证码已发送")
    }

    /** 校验姓名、身份证号（18位，末位校验码）、卡号（Luhn 校验）与验证码后绑定，已绑的卡被替换 */
    private fun bindBankCard(request: ApiRequest): Reply {
        val member = member(request)
        val realName = realName(request)
        val idCard = request.str("idCard").uppercase()
        if (!idCardValid(idCard)) throw Fail("身份证号不正确")
        val cardNumber = request.str("cardNumber")
        if (!cardNumber.matches(Regex("\\d{12,19}")) || !luhnValid(cardNumber)) throw Fail("银行卡号不正确")
        val phone = phone(request)
        useCode(false, phone, SMS_BIND, request.opt("authCode"))
        member.bankCard = BankCard(realName, idCard, cardNumber, phone)
        return Reply(CODE_OK, "绑定成功")
    }

    /** 支付宝账号为11位手机号或邮箱 */
    private fun bindAlipay(request: ApiRequest): Reply {
        val member = member(request)
        val realName = realName(request)
        val account = request.str("account")
        if (!account.matches(Regex("1\\d{10}|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))) throw Fail("支付宝账号不正确")
        member.alipay = AlipayAccount(realName, account)
        return Reply(CODE_OK, "绑定成功")
    }

    private fun realName(request: ApiRequest): String =
        request.str("realName").trim().also { if (it.length !in 2..20) throw Fail("姓名不正确") }

    private fun idCardValid(id: String): Boolean {
        if (!id.matches(Regex("\\d{17}[\\dX]"))) return false
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        return "10X98765432"[sum % 11] == id[17]
    }

    private fun luhnValid(number: String): Boolean =
        number.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum() % 10 == 0

    private fun withdraw(request: ApiRequest): Reply {
        val rider = ownRider(request)
        val type = request.int("type")
        if (type !in rider.bindings) throw Fail("请先绑定提现账户")
        val amount = money(request.str("amount").toDoubleOrNull() ?: throw Fail("提现金额不正确"))
        if (amount <= 0) throw Fail("提现金额不正确")
        if (amount > rider.balance) throw Fail("余额不足")
        rider.balance = money(rider.balance - amount)
        cashOuts += CashOut(++lastCashOutId, rider.id, amount, type, 0, nowText())
        return Reply(CODE_OK, "提现申请已提交")
    }

    // ---- 商品 ----

    /** 该类型（路径中的 OrderType.typeCode）的分类及其在售商品；没有在售商品的分类不列出 */
    private fun productTypes(request: ApiRequest): Reply {
        val member = member(request)
        val type = request.pathValues[0].toIntOrNull() ?: throw Fail("订单类型不正确")
        return ok(categories.filter { it.type == type }.mapNotNull { category ->
            val items = products.values.filter { it.categoryId == category.id && it.status == 0 }.map {
                ProductItem(it.id, it.categoryId, it.type, it.name, it.pic, it.status, priceFor(it, member), it.originPrice,
                    it.memberPrice, it.monthCardPrice, it.unit)
            }
            if (items.isEmpty()) null else CategoryItem(category.id, category.name, items)
        })
    }

    // ---- 购物车 ----

    /** 月卡用户且商品有低于原价的月卡价时按月卡价；否则达到会员年龄且商品有会员价时按会员价，否则按原价 */
    private fun priceFor(product: Product, member: Member): Double = when {
        product.monthCardPrice > 0 && product.monthCardPrice < product.originPrice && holdsCard(member) -> product.monthCardPrice
        product.memberPrice > 0 && member.age >= rules.memberAge -> product.memberPrice
        else -> product.originPrice
    }

    private fun holdsCard(member: Member): Boolean = member.memberType == 1 && member.monthCard == 1 &&
        (parseTime(member.monthCardExpiration) ?: 0) > now()

    private fun cartItem(line: CartLine, member: Member): CartItem {
        val product = products.getValue(line.productId)
        val price = priceFor(product, member)
        return CartItem(line.id, product.id, product.name, product.pic, product.type, price, product.originPrice,
            line.quantity, money(price * line.quantity), member.nickname)
    }

    private fun ownLine(member: Member, id: Int): CartLine =
        cart[id]?.takeIf { it.memberId == member.id } ?: throw Fail("购物车商品不存在")

    private fun cartList(request: ApiRequest): Reply {
        val member = member(request)
        val type = request.pathValues[0].toIntOrNull() ?: throw Fail("订单类型不正确")
        val lines = cart.values.filter { it.memberId == member.id && products[it.productId]?.type == type }
        return ok(lines.map { cartItem(it, member) })
    }

    private fun cartAdd(request: ApiRequest): Reply {
        val member = member(request)
        val add = gson.fromJson(request.body, CartAdd::class.java) ?: throw Fail("请求数据为空")
        val product = products[add.productId] ?: throw Fail("商品不存在")
        if (product.status != 0) throw Fail("商品已下架")
        val quantity = add.quantity.coerceAtLeast(1)
        val line = cart.values.firstOrNull { it.memberId == member.id && it.productId == product.id }
        if (line != null) {
            line.quantity += quantity
        } else {
            cart[++lastCartId] = CartLine(lastCartId, member.id, product.id, quantity)
        }
        return Reply(CODE_OK, "已加入购物车")
    }

    private fun cartQuantity(request: ApiRequest): Reply {
        val line = ownLine(member(request), request.int("id"))
        val quantity = request.int("quantity")
        if (quantity < 1) throw Fail("数量不能小于1")
        line.quantity = quantity
        return Reply(CODE_OK, "数量已修改")
    }

    private fun cartDelete(request: ApiRequest): Reply {
        val member = member(request)
        val lines = request.ids("ids").map { ownLine(member, it) }
        if (lines.isEmpty()) throw Fail("请选择要删除的商品")
        lines.forEach { cart.remove(it.id) }
        return Reply(CODE_OK, "已删除")
    }

    /** 配送费：按订单类型与时间类型取规则，小计达到免配送门槛时为 0 */
    private fun deliveryFee(orderType: Int, timeType: Int, subtotal: Double): Double {
        val rule = feeRules.firstOrNull { it.orderType == orderType && (it.timeType == null || it.timeType == timeType) }
            ?: return 0.0
        return if (rule.freeAbove > 0 && subtotal >= rule.freeAbove) 0.0 else rule.fee
    }

    private fun cartDiscount(request: ApiRequest): Reply {
        val member = member(request)
        val items = request.ids("cartIds").map { cartItem(ownLine(member, it), member) }
        val fee = items.firstOrNull()?.let {
            deliveryFee(it.productCategoryType, request.intOr("timeType", 0), money(items.sumOf { item -> item.subtotal }))
        } ?: 0.0
        return ok(CartDiscount(fee))
    }

    // ---- 订单 ----

    private fun ownOrder(member: Member, id: Int): Order =
        orders[id]?.takeIf { it.memberId == member.id && it.deleteStatus == 0 } ?: throw Fail("订单不存在")

    /** 由购物车行（cartIds）或商品（productIds，各 1 份）生成待付款订单，用过的购物车行随之移除 */
    private fun generateOrder(request: ApiRequest): Reply {
        val member = member(request)
        val gen = gson.fromJson(request.body, GenRequest::class.java) ?: throw Fail("请求数据为空")
        if (gen.orderType !in BUY_VEGETABLES..GOING_OUT) throw Fail("订单类型不正确")
        val lines = gen.cartIds.orEmpty().map { ownLine(member, it) }
        val picked = if (lines.isNotEmpty()) lines.map { products.getValue(it.productId) to it.quantity }
        else gen.productIds.orEmpty().map { (products[it] ?: throw Fail("商品不存在")) to 1 }
        if (picked.isEmpty()) throw Fail("请选择商品")
        if (picked.any { it.first.type != gen.orderType }) throw Fail("商品与订单类型不符")
        if (gen.detailAddress.isNullOrBlank()) throw Fail("请选择地址")
        if (gen.orderType == HOUSE_KEEPING && (gen.date.isNullOrBlank() || gen.time.isNullOrBlank())) {
            throw Fail("请选择服务日期和时间")
        }
        if (gen.orderType == GOING_OUT && (gen.targetLat.isNullOrBlank() || gen.targetLng.isNullOrBlank())) {
            throw Fail("请选择目的地")
        }
        val id = ++lastOrderId
        val createTime = nowText()
        val sn = LocalDateTime.now().format(SN_FORMAT) + String.format("%06d", id)
        val items = picked.map { (product, quantity) ->
            OrderItem(id, sn, product.categoryId, product.type, product.id, product.name, product.pic,
                priceFor(product, member), quantity)
        }
        val total = money(items.sumOf { it.productPrice * it.productQuantity })
        var payAmount = total + deliveryFee(gen.orderType, gen.timeType, total)
        if (gen.orderType == GOING_OUT) payAmount += settings.travelServiceFee
        val buysCard = gen.buyCard == "1" && !holdsCard(member)
        if (buysCard) payAmount += settings.monthCardPrice
        val order = Order(
            id = id, orderSn = sn, memberId = member.id, memberUsername = member.username, createTime = createTime,
            modifyTime = createTime, payType = gen.payType, totalAmount = total, payAmount = money(payAmount),
            note = gen.note ?: "", lat = gen.lat ?: "", lng = gen.lng ?: "", targetLat = gen.targetLat ?: "",
            targetLng = gen.targetLng ?: "", receiverName = member.nickname, receiverPhone = member.phone,
            receiverDetailAddress = gen.detailAddress, serviceDate = gen.date ?: "", serviceTime = gen.time ?: "",
            timeType = gen.timeType, orderItemList = items
        )
        order.buysCard = buysCard
        orders[id] = order
        lines.forEach { cart.remove(it.id) }
        return ok(GenResult(order, items), "下单成功")
    }

    /** 为待付款订单生成微信 App 支付参数；支付结果不在此处确认，订单保持待付款 */
    private fun payOrder(request: ApiRequest): Reply {
        val order = ownOrder(member(request), request.int("orderId"))
        if (order.status != 0) throw Fail("订单当前状态不能支付")
        if (request.int("payType") != PAY_WECHAT) throw Fail("暂不支持该支付方式")
        order.payType = PAY_WECHAT
        order.modifyTime = nowText()
        // The prepay id is random hex made here, not one issued by WeChat Pay, and it is kept on
        // the order so repeated calls reuse it; the order only turns paid when payNotify is
        // called.
        val prepayId = order.prepayId ?: ("wx" + hex(14)).also { order.prepayId = it }
        val nonce = hex(16)
        val timeStamp = (now() / 1000).toString()
        val signText = "appid=${wechat.appId}&noncestr=$nonce&package=$WX_PACKAGE&partnerid=${wechat.partnerId}" +
            "&prepayid=$prepayId&timestamp=$timeStamp&key=${wechat.key}"
        val sign = MessageDigest.getInstance("MD5").digest(signText.toByteArray()).joinToString("") { "%02X".format(it) }
        val result = PayResult(wechat.appId, wechat.partnerId, prepayId, WX_PACKAGE, nonce, timeStamp, sign)
        return ok(result, "请在微信中完成支付")
    }

    /** 超过支付时限仍未付款的订单关闭 */
    private fun closeExpiredOrders() {
        val limit = now() - rules.payWindowMinutes * 60_000
        orders.values.filter { it.status == 0 && (parseTime(it.createTime) ?: Long.MAX_VALUE) < limit }.forEach {
            it.status = 4
            it.modifyTime = nowText()
        }
    }

    private fun orderList(request: ApiRequest): Reply {
        val member = member(request)
        val status = request.intOr("status", -1)
        return page(orders.values.filter { it.memberId == member.id && it.deleteStatus == 0 && (status < 0 || it.status == status) }
            .sortedByDescending { it.id }, request)
    }

    private fun cancelOrder(request: ApiRequest): Reply {
        val order = ownOrder(member(request), request.int("orderId"))
        if (order.status != 0) throw Fail("订单当前状态不能取消")
        order.status = 4
        order.modifyTime = nowText()
        return Reply(CODE_OK, "订单已取消")
    }

    /** 配送中订单的骑手最近一次上报的位置；还没有上报时 data 为 null */
    private fun riderLocation(request: ApiRequest): Reply {
        val order = ownOrder(member(request), request.pathValues[0].toIntOrNull() ?: throw Fail("订单不存在"))
        if (order.status != 2) throw Fail("订单不在配送中")
        val last = order.track?.lastOrNull()?.split(',') ?: return ok(null)
        return ok(TrackRequest(order.riderId, order.id, last[0], last[1]))
    }

    /** 配送中（买菜详情页）或骑手完成后，用户确认收货（或服务结束） */
    private fun confirmReceive(request: ApiRequest): Reply {
        val order = ownOrder(member(request), request.int("orderId"))
        if (order.status != 2 && order.status != 3) throw Fail("订单尚未配送，不能确认")
        if (order.confirmStatus == 1) throw Fail("订单已确认")
        order.confirmStatus = 1
        order.modifyTime = nowText()
        return Reply(CODE_OK, "已确认")
    }

    /** 对已完成的订单评分（1-5），每单一次 */
    private fun comment(request: ApiRequest): Reply {
        val order = ownOrder(member(request), request.int("orderId"))
        val score = request.int("score")
        if (score !in 1..5) throw Fail("评分须为1-5")
        if (order.status != 3) throw Fail("订单尚未完成，不能评价")
        if (order.score > 0) throw Fail("订单已评价")
        order.score = score
        order.modifyTime = nowText()
        return Reply(CODE_OK, "评价成功")
    }

    // ---- 骑手订单 ----

    private fun riderWaiting(request: ApiRequest): Reply {
        rider(request)
        val status = request.intOr("status", 1)
        return page(orders.values.filter { it.riderId == 0 && it.status == status }.sortedBy { it.id }, request)
    }

    private fun riderOrders(rider: Rider, status: Int): List<Order> =
        orders.values.filter { it.riderId == rider.id && (status < 0 || it.status == status) }.sortedByDescending { it.id }

    /** 待接单的买菜订单中，以最早一单为中心、合单半径内的两单及以上合为一组 */
    private fun merges(): List<MergeOrder> {
        val waiting = orders.values.filter {
            it.status == 1 && it.riderId == 0 && it.type() == BUY_VEGETABLES &&
                it.lat.toDoubleOrNull() != null && it.lng.toDoubleOrNull() != null
        }.sortedBy { it.id }
        val used = HashSet<Int>()
        return waiting.mapNotNull { seed ->
            if (seed.id in used) return@mapNotNull null
            val group = waiting.filter { it.id !in used && distanceKm(seed, it) <= rules.mergeRadiusKm }
            if (group.size < 2) return@mapNotNull null
            group.forEach { used += it.id }
            MergeOrder(seed.id, "${seed.receiverDetailAddress}等${group.size}单", 0, seed.lat, seed.lng, group)
        }
    }

    private fun distanceKm(a: Order, b: Order): Double {
        val lat1 = Math.toRadians(a.lat.toDouble())
        val lat2 = Math.toRadians(b.lat.toDouble())
        val dLng = Math.toRadians(b.lng.toDouble() - a.lng.toDouble())
        val h = sin((lat2 - lat1) / 2).pow(2) + cos(lat1) * cos(lat2) * sin(dLng / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(h))
    }

    private fun assign(order: Order, rider: Rider) {
        order.riderId = rider.id
        order.riderName = rider.name
        order.riderPhone = rider.phone
        order.status = 2
        order.deliveryTime = nowText()
        order.modifyTime = order.deliveryTime
    }

    private fun grab(request: ApiRequest): Reply {
        val rider = ownRider(request)
        val order = orders[request.int("orderId")] ?: throw Fail("订单不存在")
        if (order.status != 1 || order.riderId != 0) throw Fail("订单已被抢或不可接")
        assign(order, rider)
        return Reply(CODE_OK, "抢单成功")
    }

    private fun grabMerge(request: ApiRequest): Reply {
        val rider = ownRider(request)
        val merge = merges().firstOrNull { it.id == request.int("mergeId") } ?: throw Fail("合并订单不存在或已被抢")
        merge.orders.forEach { assign(it, rider) }
        return Reply(CODE_OK, "抢单成功")
    }

    private fun riderDetail(request: ApiRequest): Reply {
        val rider = rider(request)
        val order = request.pathValues[0].toIntOrNull()?.let { orders[it] }
            ?.takeIf { it.riderId == rider.id || (it.riderId == 0 && it.status == 1) } ?: throw Fail("订单不存在")
        return ok(order)
    }

    /** 完成配送中的订单，骑手余额增加每单收入 */
    private fun finishOrder(request: ApiRequest): Reply {
        val rider = rider(request)
        val order = orders[request.int("orderId")]?.takeIf { it.riderId == rider.id } ?: throw Fail("订单不存在")
        if (order.status != 2) throw Fail("订单当前状态不能完成")
        order.status = 3
        order.receiveTime = nowText()
        order.modifyTime = order.receiveTime
        rider.balance = money(rider.balance + rules.riderIncomePerOrder)
        return Reply(CODE_OK, "订单已完成")
    }

    private fun driverTrack(request: ApiRequest): Reply {
        val rider = rider(request)
        val track = gson.fromJson(request.body, TrackRequest::class.java) ?: throw Fail("请求数据为空")
        if (track.riderId != 0 && track.riderId != rider.id) throw Fail("骑手信息不匹配")
        val order = orders[track.orderId]?.takeIf { it.riderId == rider.id && it.status == 2 } ?: throw Fail("订单不在配送中")
        val lat = track.latitude?.toDoubleOrNull()
        val lng = track.longitude?.toDoubleOrNull()
        if (lat == null || lng == null || lat !in -90.0..90.0 || lng !in -180.0..180.0) throw Fail("位置不正确")
        (order.track ?: ArrayList<String>().also { order.track = it }) += "${track.latitude},${track.longitude}"
        return Reply(CODE_OK, "位置已上报")
    }

    // ---- 工具 ----

    private fun now() = System.currentTimeMillis()

    private fun nowText(): String = LocalDateTime.now().format(TIME_FORMAT)

    private fun parseTime(text: String): Long? = try {
        LocalDateTime.parse(text, TIME_FORMAT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    } catch (e: Exception) {
        null
    }

    private fun hex(bytes: Int): String = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    private fun hash(phone: String, password: String): String =
        MessageDigest.getInstance("SHA-256").digest("$phone:$password".toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private const val TOKEN_HEAD = "Bearer"
        private const val SMS_LOGIN = 1
        private const val SMS_REGISTER = 2
        private const val SMS_RESET = 3
        private const val SMS_BIND = 4
        private const val BUY_VEGETABLES = 0
        private const val HOUSE_KEEPING = 1
        private const val GOING_OUT = 2
        private const val PAY_WECHAT = 2
        private const val WITHDRAW_WECHAT = 1
        private const val WX_PACKAGE = "Sign=WXPay"
        private val TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val SN_FORMAT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss")

        /** 在 127.0.0.1 的空闲端口启动，初始数据取自类路径上的 /server/server-data.json */
        @JvmStatic
        fun start(): AppServer {
            val text = AppServer::class.java.getResourceAsStream("/server/server-data.json")
                ?.use { it.readBytes().toString(Charsets.UTF_8) } ?: error("缺少数据文件 /server/server-data.json")
            val data = Gson().fromJson(text, ServerData::class.java)
            val server = AppServer(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0), data)
            server.http.createContext("/") { server.handle(it) }
            server.http.start()
            return server
        }
    }
}

/** 一次请求：路径、查询参数与表单字段、请求体和 Authorization 头 */
internal class ApiRequest(
    val method: String,
    val path: String,
    private val params: Map<String, String>,
    val body: String,
    val authorization: String?
) {
    var pathValues: List<String> = emptyList()

    fun opt(name: String): String? = params[name]

    fun str(name: String): String = params[name]?.takeIf { it.isNotBlank() } ?: throw Fail("缺少参数$name")

    fun int(name: String): Int = str(name).toIntOrNull() ?: throw Fail("参数${name}不正确")

    fun intOr(name: String, default: Int): Int = params[name]?.toIntOrNull() ?: default

    /** 列表参数，"1,2" 或 "[1, 2]" */
    fun ids(name: String): List<Int> = Regex("-?\\d+").findAll(params[name] ?: "").map { it.value.toInt() }.toList()

    companion object {
        fun read(exchange: HttpExchange): ApiRequest {
            val body = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
            val params = LinkedHashMap<String, String>()
            parse(exchange.requestURI.rawQuery, params)
            if (exchange.requestHeaders.getFirst("Content-Type")?.startsWith("application/x-www-form-urlencoded") == true) {
                parse(body, params)
            }
            return ApiRequest(exchange.requestMethod, exchange.requestURI.path, params, body,
                exchange.requestHeaders.getFirst("Authorization"))
        }

        private fun parse(text: String?, into: MutableMap<String, String>) {
            text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                val pair = it.split('=', limit = 2)
                into[URLDecoder.decode(pair[0], "UTF-8")] = URLDecoder.decode(pair.getOrElse(1) { "" }, "UTF-8")
            }
        }
    }
}
