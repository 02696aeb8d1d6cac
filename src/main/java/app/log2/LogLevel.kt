/*
 * Log levels; each value is the one-letter marker a log line carries.
 */
package app.log2

/**
 * 日志级别，value 是写入日志行的级别标记
 */
enum class LogLevel(val value: String) {
    V("V"), I("I"), D("D"), W("W"), E("E")
}
