/*
 * Abstract MVP fragment that acts as its own PublishTaskView for a Presenter of any type. After
 * superclass setup, the final onCreate binds mControl to AppUtils and hands this fragment to l.
 * The final onDestroy reads mControl before teardown.
 */
package norsatix.yoom.solladex.common.fragment

import android.os.Bundle
import app.ui.base.Presenter
import app.ui.base.PublishTaskView
import app.util.AppUtils
import com.calsano.retrofit_common.fragment.BaseMvpFragment

abstract class OHBaseMvpFragment :
    BaseMvpFragment<PublishTaskView, Presenter<*>>(), PublishTaskView {

    lateinit var mControl: AppUtils

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mControl = AppUtils
        mControl.l(this)
    }

    final override fun onDestroy() {
        // Accessing mControl throws if onCreate never initialized it
        mControl
        super.onDestroy()
    }
}
