package server

import app.account.CertificateApi
import app.account.LoginApi
import app.account.LoginApi2
import app.account.PasswordChangeApi
import app.account.RegisterApi2
import app.account.RiderInfoApi
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.common.net.NetResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountServerTest : AppProcess() {
    private val server = AppServer.start()
    private val client = ApiClient(server.baseUrl)

    @After
    fun stop() = server.stop()

    @Test
    fun userRegistersThenLogsInByPasswordAndBySmsCode() {
        val phone = "13700000001"
        val register = client.api(RegisterApi2::class.java)
        assertTrue(register.getAuthCode(params("telephone" to phone, "smsType" to "2")).reply().isOk)
        val registered = register.register(
            params("telephone" to phone, "password" to "secret1", "authCode" to server.smsCode(phone, 2)!!)
        ).reply()
        assertTrue(registered.data!!.hasToken())
        assertFalse(register.getAuthCode(params("telephone" to phone, "smsType" to "2")).reply().isOk)

        val login = client.api(LoginApi2::class.java)
        assertTrue(login.login(params("telephone" to phone, "password" to "secret1", "type" to "1")).reply().data!!.hasToken())
        assertEquals(NetResult.CODE_FAIL, login.login(params("telephone" to phone, "password" to "secret2", "type" to "1")).reply().code)
        login.getAuthCode(params("telephone" to phone, "smsType" to "1")).reply()
        val code = server.smsCode(phone, 1)!!
        val wrongCode = String.format("%06d", (code.toInt() + 1) % 1_000_000)
        assertFalse(login.login(params("telephone" to phone, "authCode" to wrongCode, "type" to "2")).reply().isOk)
        assertTrue(login.login(params("telephone" to phone, "authCode" to code, "type" to "2")).reply().data!!.hasToken())
    }

    @Test
    fun riderResetsPasswordThenUpdatesCertificate() {
        val phone = "13900000001"
        val reset = client.api(PasswordChangeApi::class.java)
        reset.getAuthCode(params("telephone" to phone, "smsType" to "3")).reply()
        val code = server.smsCode(phone, 3, rider = true)!!
        assertTrue(reset.updatePassword(params("telephone" to phone, "password" to "newpass1", "authCode" to code)).reply().isOk)
        val login = client.api(LoginApi::class.java)
        assertFalse(login.login(params("telephone" to phone, "password" to "rider123", "type" to "1")).reply().isOk)

        val info = client.api(RiderInfoApi::class.java)
        assertEquals(401, info.getRiderInfo(params("telephone" to phone)).reply().code)
        client.logIn(login.login(params("telephone" to phone, "password" to "newpass1", "type" to "1")).reply().data)
        val rider = info.getRiderInfo(params("telephone" to phone)).reply().data!!
        assertEquals("王师傅", rider.name)
        val photo = params("id" to rider.id.toString(), "certificatePhoto" to "certificates/rider-1.jpg")
        assertTrue(client.api(CertificateApi::class.java).updateCertificatePhoto(photo).reply().isOk)
        assertEquals("certificates/rider-1.jpg", info.getRiderInfo(params("telephone" to phone)).reply().data!!.certificatePhoto)
    }
}
