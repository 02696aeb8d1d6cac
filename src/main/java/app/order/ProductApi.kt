/*
 * Retrofit declaration of the product catalog request.
 */
package app.order

import norsatix.yoom.solladex.common.net.NetResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import shop.cart.BuyVegetablesTypeItem

/**
 * 商品目录：按订单类型（OrderType.typeCode）取分类及其在售商品。
 */
interface ProductApi {
    /**
     * The type code fills the path; BuyVegetablesPresenter and HouseKeepingPresenterImpl both call
     * it.
     */
    @GET("product/typeList/{type}")
    fun listTypes(@Path("type") type: Int): Call<NetResult<List<BuyVegetablesTypeItem>>>
}
