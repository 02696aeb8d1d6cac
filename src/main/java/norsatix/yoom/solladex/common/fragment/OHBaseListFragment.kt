/*
 * Abstract list fragment over items of any type and any RecyclerView adapter. Its final onCreate
 * runs superclass setup, binds mControl to AppUtils and passes this fragment to l. Its final
 * onDestroy reads mControl before superclass teardown.
 */
package norsatix.yoom.solladex.common.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.calsano.retrofit_common.fragment.BaseListFragment

abstract class OHBaseListFragment :
    BaseListFragment<Any, RecyclerView.Adapter<*>>() {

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
