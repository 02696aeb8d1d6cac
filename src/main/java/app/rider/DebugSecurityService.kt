/*
 * Debug SecurityService that calls m_2.D when constructed; encrypt and decrypt both return their
 * input unchanged, so decrypt(encrypt(x)) equals x.
 */
package app.rider

import androidx.appcompat.widget.m_2

/**
 * 【应用】
 * 安全保护服务
 * Debug 版本
 *
 */
class DebugSecurityService : SecurityService {
    init {
        m_2.D("SecurityService", "使用默认配置(Debug版本)")
    }

    /** 加密数据 */
    override  fun encrypt(value: String): String {
        return value
    }


    /** 解密数据 */
    override fun decrypt(value: String): String {
         return value
    }
}
