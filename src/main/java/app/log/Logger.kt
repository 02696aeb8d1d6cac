package app.log

/**
 * Implementations must provide log; flush does nothing by default.
 */
interface Logger {

    /** 打印调试消息 */
    fun log(msg: String)

    /** 即刻操作 */
    fun flush() {
        //do nothing
    }

}
