/*
 * Abstract fragment base: the final onCreate runs superclass setup, binds mControl to AppUtils and
 * passes this fragment to l. The final onDestroy reads mControl before superclass teardown.
 */
package norsatix.yoom.solladex.common.fragment

import android.os.Bundle
import app.util.AppUtils
import com.calsano.retrofit_common.fragment.BaseFragment

abstract class OHBaseFragment: BaseFragment(0) {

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
