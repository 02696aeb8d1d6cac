/*
 * Application subclass that, during router setup, stores the role value 2 in c_2.a and fails the
 * require on a second call. It passes the debug flag to m_2.a, to log output, to file logging and
 * to OkHttp logging.
 */
package com.lorvitra.solladex

import android.support.v4.media.c_2

import androidx.appcompat.widget.m_2

import app.core.BaseApplication
import app.log2.LogManager
import app.net.OkHttpLogger

class App: BaseApplication(false) {
    override fun initRouter(isDebug: Boolean) {
        super.initRouter(isDebug)
        // 设置APP角色类型
        require(c_2.a == 0) { "已经设置过APP角色类型了" }
        c_2.a = 2
        m_2.a = isDebug

        LogManager.setEnabled(isDebug)
        LogManager.setFileLogging(this, isDebug)
        OkHttpLogger.debug = isDebug
    }
}
