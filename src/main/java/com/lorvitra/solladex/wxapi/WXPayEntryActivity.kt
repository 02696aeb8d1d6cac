/*
 * Exposes the inherited WeChat pay entry activity under this package name.
 */
package com.lorvitra.solladex.wxapi

import androidx.annotation.Keep

@Keep
class WXPayEntryActivity : com.calsano.tools.pay3.wx.WXPayEntryActivity()
