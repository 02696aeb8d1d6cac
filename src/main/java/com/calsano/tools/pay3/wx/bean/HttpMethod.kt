/*
 * Two request methods, GET and POST; @Keep stops code shrinking from removing the enum.
 */
package com.calsano.tools.pay3.wx.bean

import androidx.annotation.Keep

@Keep
enum class HttpMethod {
    GET,
    POST
}
