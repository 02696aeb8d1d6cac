/*
 * WeChat payment option of type 2, always supported, with icon and name from resources, no nested
 * options and its own WeChatPaymentChannel; close uses the interface default, which closes that
 * channel.
 */
package app.pay2

import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.lorvitra.solladex.common.res.R.mipmap

import norsatix.yoom.solladex.pay.R.string

class WeChatPaymentMethod(activity: FragmentActivity) : PaymentMethod {

    override val type: Int = 2

    override val isSupported = true

    override val icon: Drawable? = ContextCompat.getDrawable(activity, mipmap.ic_pay_icon_wx)

    override val name: String = activity.getString(string.text_simple_value_wx)

    override val children: List<PaymentMethod> = emptyList()

    override val channel = WeChatPaymentChannel(activity)

    override fun close() {
        super.close()
    }

}
