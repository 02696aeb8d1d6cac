package server

import app.account.LoginApi
import app.account.RiderInfoApi
import app.account.WithdrawApi
import app.order.RiderOrderApi
import com.lorvitra.solladex.AppProcess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import shop.cart.RiderLocationRequest

@RunWith(RobolectricTestRunner::class)
class RiderServerTest : AppProcess() {
    private val server = AppServer.start()
    private val client = ApiClient(server.baseUrl)

    @After
    fun stop() = server.stop()

    private fun logInRider() = client.logIn(client.api(LoginApi::class.java)
        .login(params("telephone" to "13900000001", "password" to "rider123", "type" to "1")).reply().data)

    @Test
    fun riderGrabsSingleAndMergedOrdersTracksAndFinishesThem() {
        val orders = client.api(RiderOrderApi::class.java)
        assertEquals(401, orders.listOrders(params("status" to "1")).reply().code)
        logInRider()
        assertEquals(listOf(1001, 1002, 1003, 1004), orders.listOrders(params("status" to "1")).reply().data!!.list!!.map { it.id })
        val merge = orders.listMergedOrders(params()).reply().data!!.list!!.single()
        assertEquals(listOf(1001, 1002), merge.orders!!.map { it.id })
        assertTrue(orders.makeMergeOrder(params("riderId" to "1", "mergeId" to "${merge.id}")).reply().isOk)
        assertTrue(orders.makeOrder(params("riderId" to "1", "orderId" to "1004")).reply().isOk)
        assertFalse(orders.makeOrder(params("riderId" to "1", "orderId" to "1004")).reply().isOk)
        assertEquals(listOf(1004, 1002, 1001), orders.listUnfinishedOrders(params("riderId" to "1")).reply().data!!.list!!.map { it.id })

        assertTrue(orders.uploadDriverTrack(RiderLocationRequest(id = 1, riderId = 1, orderId = 1001, latitude = "30.27", longitude = "120.15")).reply().isOk)
        assertEquals(listOf("30.27,120.15"), server.trackOf(1001))
        assertTrue(orders.finishOrder(params("orderId" to "1001")).reply().isOk)
        assertEquals(3, orders.getOrderDetail(1001).reply().data!!.status)
        assertEquals(listOf(1001), orders.listAllOrders(params("riderId" to "1", "status" to "3")).reply().data!!.list!!.map { it.id })
    }

    @Test
    fun riderWithdrawsOnlyToABoundWeChatAccountWithinTheBalance() {
        logInRider()
        val withdraw = client.api(WithdrawApi::class.java)
        val request = params("riderId" to "1", "amount" to "15.0", "type" to "1")
        assertFalse(withdraw.submitWithdraw(request).reply().isOk)
        assertTrue(withdraw.bindRider(params("code" to "wx-auth-code", "riderId" to "1", "type" to "1")).reply().isOk)
        assertTrue(withdraw.submitWithdraw(request).reply().isOk)
        assertFalse(withdraw.submitWithdraw(request).reply().isOk)
        assertEquals(listOf(15.0), withdraw.getWithdrawList(params("riderId" to "1")).reply().data!!.map { it.amount })
        assertEquals(5.0, client.api(RiderInfoApi::class.java).getRiderInfo(params()).reply().data!!.balance, 0.0)
    }
}
