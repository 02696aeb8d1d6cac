/*
 * Holds shared root-locale formatters for log timestamps and file names, and builds log file names
 * from the current time.
 */
package app.logs

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

//此類提供日誌使用的時間格式，並負責生成以時間命名的日誌檔案名稱
object LogFileNames {

    //日誌時間格式轉換器，格式為 yyyy-MM-dd HH:mm:ss.SSS
    @JvmField
    val LOG_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT)

    //檔名格式轉換器，用於將日期格式化為字串，格式為 yyyyMMddHHmmss
    @JvmField
    val FILE_NAME_FORMAT = SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT)

    //創建日誌檔案名稱的方法，檔名包含當前時間
    @JvmStatic
    fun createFileName() = buildString {
        // The 14-digit stamp drops its first 8 date digits, so a time of 13:05:09 yields
        // logs-130509.txt.
        append("logs-")
        //將當前時間轉換為指定格式的字串形式，只保留時分秒部分
        append(FILE_NAME_FORMAT.format(Date(System.currentTimeMillis())).substring(8))
        append(".txt")
    }

}
