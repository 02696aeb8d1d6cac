package app.rider

/**
 * 【依赖】
 * Oss配置接口
 */
interface OssConfig {

    /**
     * 获取OSS-KEY
     */
    fun accessKeyID():String


    /**
     * 获取OSS-SECRET
     */
    fun accessKeySecret():String


    /**
     * 获取OSS-端点
     */
    fun endpoint():String

}
