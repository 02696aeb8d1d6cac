/*
 * Handles the result of an activity launched from PasswordLoginFragment. Only RESULT_OK is acted
 * on. A LoginUserInfo with a token from the returned Intent is sent through sendLoginInfo;
 * otherwise a non-empty "phone" extra goes to m_2.X0 together with the binding's clearView.
 */
package solladex.user.listeners

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.m_2
import com.calsano.views.ClearEditText
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.user.fragment.PasswordLoginFragment

class PasswordLoginResultHandler(
    private val fragment: PasswordLoginFragment,
) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        val resultCode = result.resultCode
        val data: Intent? = result.data
        if (resultCode == Activity.RESULT_OK) {
            val loginUserInfo = if (null != data) LoginUserInfo.IntentExtractor.fromIntent(
                data
            ) else null
            // Missing data, a failed extraction and a token-less result all fall through to the
            // phone check.
            if (null != loginUserInfo && loginUserInfo.hasToken()) {

                fragment.sendLoginInfo(loginUserInfo)
            } else {
                val phone = data?.getStringExtra("phone")
                if (null != phone && phone.isNotEmpty()) {
                    with(fragment.binding) {
                        m_2.X0(clearView as ClearEditText, phone)
                    }
                }
            }
        }
    }
}
