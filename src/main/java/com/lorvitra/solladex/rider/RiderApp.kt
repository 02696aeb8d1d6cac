/*
 * Application of the rider app: after the base router setup, it stores role code 1 exactly once
 * and passes the debug flag on.
 */
package com.lorvitra.solladex.rider

import android.support.v4.media.c_2

import androidx.appcompat.widget.m_2

import app.core.BaseApplication
import app.net.OkHttpLogger

/**
 * 骑手端的 Application：角色类型为 1（骑手）。
 */
class RiderApp : BaseApplication(false) {
    override fun initRouter(isDebug: Boolean) {
        super.initRouter(isDebug)
        // 设置APP角色类型
        require(c_2.a == 0) { "已经设置过APP角色类型了" }
        // The require above makes any second setting throw IllegalArgumentException, because 0
        // means the role is not yet set.
        c_2.a = 1
        m_2.a = isDebug
        OkHttpLogger.debug = isDebug
    }
}
