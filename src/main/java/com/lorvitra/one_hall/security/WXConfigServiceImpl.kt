/*
 * Returns app ID, partner ID and pay-key strings for WxConfig by choosing between two native
 * getters according to the role value in c_2.a. Each of the three public getters repeats the same
 * guard and branch: a zero value throws RuntimeException, PlayerTypes.ordinal maps the value to a
 * branch, and any result other than 0 or 1 throws NoWhenBranchMatchedException. The companion init
 * forces NativeLib to load the native library first.
 */
package com.lorvitra.one_hall.security

import android.content.Context
import android.support.v4.media.c_2

import androidx.annotation.Keep

import app.rider.WxConfig

import provider.ContextInitializable

import enums.PlayerTypes

@Keep
class WXConfigServiceImpl: WxConfig, ContextInitializable {
    override fun init(context: Context) {}
    override fun getAppId(): String {
        // c_2.a must already be non-zero, as App.initRouter sets it; the check runs on every call.
        val type = c_2.a
        // 0 表示尚未设置APP角色类型
        if (type == 0) {
            throw RuntimeException("必须先调用 ${Int::class.java.canonicalName}.setRoleType 方法设置APP角色类型")
        }
        // Ordinal 0 picks the rider getter and 1 picks the user getter, and getPartnerId and
        // getPartnerPayKey use the same mapping.
        return when (PlayerTypes.ordinal(type)) {
            0 -> getRiderAppId()
            1 -> getUserAppId()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun getPartnerId(): String {
        val type = c_2.a
        if (type == 0) {
            throw RuntimeException("必须先调用 ${Int::class.java.canonicalName}.setRoleType 方法设置APP角色类型")
        }
        return when (PlayerTypes.ordinal(type)) {
            0 -> getRiderPartnerId()
            1 -> getUserPartnerId()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    fun getPartnerPayKey(): String {
        val type = c_2.a
        if (type == 0) {
            throw RuntimeException("必须先调用 ${Int::class.java.canonicalName}.setRoleType 方法设置APP角色类型")
        }
        return when (PlayerTypes.ordinal(type)) {
            0 -> getRiderPartnerPayKey()
            1 -> getUserPartnerPayKey()
            else -> throw NoWhenBranchMatchedException()
        }
    }

    external fun getAppId1(): String
    external fun getRiderAppId(): String
    external fun getUserAppId(): String
    external fun getRiderPartnerId(): String
    external fun getUserPartnerId(): String
    external fun getRiderPartnerPayKey(): String
    external fun getUserPartnerPayKey(): String

    companion object {
        init {
            // Initializes NativeLib so that the native library is loaded
            @Suppress("UNUSED_EXPRESSION")
            NativeLib.Companion.javaClass
        }
    }
}
