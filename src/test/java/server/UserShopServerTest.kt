package server

import app.account.ProfileApi
import app.account.RegisterApi2
import app.data.OrderGenRequest
import app.order.CartApi
import app.order.OrderApi
import app.order.OrderApiService
import app.order.ProductApi
import com.lorvitra.solladex.AppProcess
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payment.PayApi
import shop.cart.ShoppingCarItem

@RunWith(RobolectricTestRunner::class)
class UserShopServerTest : AppProcess() {
    private val server = AppServer.start()
    private val client = ApiClient(server.baseUrl)
    private val cart = client.api(CartApi::class.java)

    @After
    fun stop() = server.stop()

    private fun registerAndLogIn(phone: String) {
        val register = client.api(RegisterApi2::class.java)
        register.getAuthCode(params("telephone" to phone, "smsType" to "2")).reply()
        client.logIn(register.register(params("telephone" to phone, "password" to "secret1", "authCode" to server.smsCode(phone, 2)!!)).reply().data)
    }

    @Test
    fun profileNeedsTheTokenAndItsAgeGivesTheMemberPrice() {
        val profile = client.api(ProfileApi::class.java)
        assertEquals(401, profile.getUserInfo(params()).reply().code)
        registerAndLogIn("13700000002")
        val body = """{"nickname":"老王","age":60}""".toRequestBody("application/json; charset=utf-8".toMediaType())
        assertTrue(profile.updateMemberInfo(body).reply().isOk)
        val info = profile.getUserInfo(params()).reply().data!!
        assertEquals(listOf("13700000002", "老王"), listOf(info.phone, info.nickname))
        assertEquals(60, info.age)
        cart.addCartItem(ShoppingCarItem(productId = 101, quantity = 1), params()).reply()
        assertEquals(3.9, cart.loadCartList(0, params()).reply().data!!.single().price, 0.0)
    }

    @Test
    fun cartAddsMergesUpdatesPricesAndDeletesLines() {
        assertEquals(401, cart.loadCartList(0, params()).reply().code)
        registerAndLogIn("13700000003")
        assertTrue(cart.addCartItem(ShoppingCarItem(productId = 101, quantity = 2), params()).reply().isOk)
        cart.addCartItem(ShoppingCarItem(productId = 101, quantity = 1), params()).reply()
        cart.addCartItem(ShoppingCarItem(productId = 102, quantity = 1), params()).reply()
        assertFalse(cart.addCartItem(ShoppingCarItem(productId = 104, quantity = 1), params()).reply().isOk)
        val lines = cart.loadCartList(0, params()).reply().data!!
        assertEquals(listOf(3, 1), lines.map { it.quantity })

        val tomato = lines[0]
        assertTrue(cart.updateCartQuantity(params("id" to "${tomato.id}", "quantity" to "10")).reply().isOk)
        // 10 × 4.5 + 3.2 = 48.2: below 58, so today (timeType 1) costs 5.0; above 38, so tomorrow is free
        val ids = lines.map { it.id }.toString()
        assertEquals(5.0, cart.fetchCartDiscount(params("cartIds" to ids, "timeType" to "1")).reply().data!!.amount(), 0.0)
        assertEquals(0.0, cart.fetchCartDiscount(params("cartIds" to ids, "timeType" to "2")).reply().data!!.amount(), 0.0)
        assertTrue(cart.deleteCartItems(params("ids" to listOf(tomato.id).toString())).reply().isOk)
        assertEquals(listOf(102), cart.loadCartList(0, params()).reply().data!!.map { it.productId })
    }

    @Test
    fun orderIsGeneratedFromTheCartLeftUnpaidByWeChatAndCancelled() {
        registerAndLogIn("13700000004")
        cart.addCartItem(ShoppingCarItem(productId = 201, quantity = 2), params()).reply()
        val lines = cart.loadCartList(1, params()).reply().data!!
        val pay = client.api(PayApi::class.java)
        val request = OrderGenRequest(cartIds = lines.map { it.id }, productIds = lines.map { it.productId },
            detailAddress = "文一路18号", date = "2024-06-01", orderType = 1)
        assertFalse(pay.generateOrder(request).reply().isOk)

        val order = pay.generateOrder(request.copy(time = "09:00")).reply().data!!.order!!
        assertEquals(90.0, order.payAmount, 0.0)
        assertTrue(cart.loadCartList(1, params()).reply().data!!.isEmpty())
        val payment = pay.payOrder(params("orderId" to "${order.id}", "payType" to "2")).reply()
        assertTrue(payment.data!!.prepayId!!.startsWith("wx"))

        val orders = client.api(OrderApi::class.java)
        assertEquals(listOf(order.id), orders.listOrders(params("status" to "0")).reply().data!!.list!!.map { it.id })
        assertTrue(orders.cancelUserOrder(params("orderId" to "${order.id}")).reply().isOk)
        assertFalse(orders.cancelUserOrder(params("orderId" to "${order.id}")).reply().isOk)
        assertEquals(4, orders.listOrders(params()).reply().data!!.list!!.single().status)
    }

    @Test
    fun catalogueListsProductsOnSaleAndAnUnfinishedOrderCanBeViewedButNotConfirmedOrRated() {
        registerAndLogIn("13700000005")
        val types = client.api(ProductApi::class.java).listTypes(0).reply().data!!
        assertEquals(listOf("新鲜蔬菜", "肉禽蛋品"), types.map { it.name })
        assertEquals(listOf(103), types[1].items.map { it.id })
        assertEquals("斤", types[0].items[0].unit)

        cart.addCartItem(ShoppingCarItem(productId = 101, quantity = 1), params()).reply()
        val line = cart.loadCartList(0, params()).reply().data!!.single()
        val order = client.api(PayApi::class.java).generateOrder(OrderGenRequest(cartIds = listOf(line.id),
            detailAddress = "文一路18号", orderType = 0, timeType = 1)).reply().data!!.order!!
        val details = client.api(OrderApiService::class.java)
        assertEquals(0, details.getOrderDetails(order.id).reply().data!!.status)
        assertFalse(details.confirmReceiveOrder(params("orderId" to "${order.id}")).reply().isOk)
        assertFalse(details.commentOrder(params("orderId" to "${order.id}", "score" to "5")).reply().isOk)
    }
}
