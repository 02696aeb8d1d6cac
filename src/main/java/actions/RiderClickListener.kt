package actions

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.widget.RadioGroup
import com.lorvitra.solladex.R

/**
 * 骑手页面的点击：“我要接单”切换到骑手首页的接单标签。
 */
class RiderClickListener : View.OnClickListener {

    override fun onClick(v: View) {
        var context = v.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        val tabs = (context as? Activity)?.findViewById<RadioGroup>(R.id.rider_home_tabs) ?: return
        tabs.check(R.id.tab_rider_home)
    }
}
