/*
 * Fixed set of order categories, each tying an Android background color, text color and label
 * string resource to a numeric type code.
 */
package app.data

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.lorvitra.solladex.common.res.R

/**
 * The type codes 0, 1 and 2 match the literals that OrderInfo.orderType maps from.
 */
enum class OrderType(
    @ColorRes val bgColorRes: Int,
    @ColorRes val textColorRes: Int,
    @StringRes val textRes: Int,
    val typeCode: Int
) {
    /**
     * 买菜
     */
    BUY_VEGETABLES(
        R.color.bg_order_type_buy_vegetables,
        R.color.text_order_type_buy_vegetables,
        R.string.text_order_type_buy_vegetables,
        0
    ) ,
    /**
     * 居家
     */
    HOUSE_KEEPING(
        R.color.bg_order_type_house_keeping,
        R.color.text_order_type_house_keeping,
        R.string.text_order_type_house_keeping,
        1
    ),
    /**
     * 出行
     */
    GOING_OUT(
        R.color.bg_order_type_going_out,
        R.color.text_order_type_going_out,
        R.string.text_order_type_going_out,
        2
    );

    /**
     * Resolves the label through the given Context, so it follows that context's locale and
     * configuration.
     */
    fun getText(context: Context): CharSequence {
        return context.getText(textRes)
    }
}
