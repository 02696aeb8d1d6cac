package app.pay

/**
 * 支付返回结果
 */
data class PagePayResult(val errCode: Int = -1, val errStr: String? = "")
