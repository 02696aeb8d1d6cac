package app.rider

/**
 * 【应用】
 * 安全保护服务
 *
 */
interface SecurityService {

    /** 加密数据 */
    fun encrypt(value: String): String


    /** 解密数据 */
    fun decrypt(value: String): String

}
