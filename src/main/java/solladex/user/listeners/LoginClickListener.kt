/*
 * Handles clicks on a LoginFragment, choosing the action by the type given at construction: type 0
 * passes a privacy-page route with WebViewArgs to a_2.m, and any other type copies the fragment's
 * wxAuthCode to the clipboard.
 */
package solladex.user.listeners

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import norsatix.yoom.solladex.user.R
import norsatix.yoom.solladex.user.fragment.LoginFragment
import app.data.WebViewArgs
import router.RouteParamsWrapper

class LoginClickListener: View.OnClickListener {

    private lateinit var fragment: LoginFragment
    private var type: Int = -1

    constructor(fragment: LoginFragment, type: Int) {
        this.fragment = fragment
        this.type = type
    }

    override fun onClick(v: View?) {
        // Only 0 selects the route branch; every other value, such as 1 or 5, takes the clipboard
        // branch.
        when (type) {
            0 -> {
                a_2.m(
                    "/RouteUser/web/view/activity", RouteParamsWrapper(
                        WebViewArgs(
                            fragment.getString(R.string.text_simple_value_privacy_protection),
                            "https://www.privacy-host.example/legal/privacy.html"
                        )
                    )
                )
            }
            else -> {
                val authCode = fragment.wxAuthCode
                // A null or empty code leaves the clipboard untouched and calls nothing further.
                if (null != authCode && authCode.isNotEmpty()) {
                    val clipboard = fragment.requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val textData = ClipData.newPlainText("solladex", authCode)
                    clipboard.setPrimaryClip(textData)

                    // m_2.r1 receives the fragment and a message with the copied code appended.
                    m_2.r1(fragment, "已复制code到剪切板: $authCode")
                }
            }
        }
    }
}
