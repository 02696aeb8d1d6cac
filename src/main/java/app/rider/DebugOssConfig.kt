/*
 * Debug OssConfig that calls m_2.D once when constructed, while its key ID, secret and endpoint
 * accessors each throw NullPointerException instead of returning a value.
 */
package app.rider

import androidx.appcompat.widget.m_2

/**
 * 【依赖】
 * OSS配置接口
 * Debug版本
 *
 */
class DebugOssConfig : OssConfig {

    init {
        m_2.D("OSSService", "使用默认配置(Debug版本)")
    }

    override fun accessKeyID(): String {
        throw NullPointerException("OSS_ACCESS_KEY must not be null")
    }


    override fun accessKeySecret(): String {
        throw NullPointerException("OSS_SECRET_KEY must not be null")
    }

    override fun endpoint(): String {
       throw NullPointerException("OSS_ENDPOINT must not be null")
    }
}
