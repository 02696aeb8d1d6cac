/*
 * Declares the Retrofit form POST that sends a rider's certificate photo fields and returns a
 * plain DefaultNetResult.
 */
package app.account

import app.net.DefaultNetResult
import app.net.PageParams
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CertificateApi {
    @FormUrlEncoded
    @POST("sso/rider/updateCertificatePhoto")
    fun updateCertificatePhoto(@FieldMap params: PageParams): Call<DefaultNetResult>
}
