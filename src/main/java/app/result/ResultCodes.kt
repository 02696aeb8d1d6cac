/*
 * Holds DEFAULT_CODE, which is zero, and a check for ActivityResult codes equal to RESULT_OK.
 */
package app.result

import android.app.Activity
import androidx.activity.result.ActivityResult

/**
 * 默认结果代码
 */
interface ResultCodes {
    companion object {
        val DEFAULT_CODE = beginDefaultCode()

        private fun beginDefaultCode() = 0

        val ActivityResult.isResultOk get() = resultCode == Activity.RESULT_OK
    }
}
