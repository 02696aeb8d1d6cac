/*
 * Stateless click handler: it starts the cash-out records screen from the context of whichever
 * view was clicked.
 */
package listener

import android.content.Intent
import android.view.View
import norsatix.yoom.solladex.user.activity.RiderCashOutListActivity

/**
 * 提现页标题栏的菜单：打开提现记录。
 */
class CashOutClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        v.context.startActivity(Intent(v.context, RiderCashOutListActivity::class.java))
    }
}
