package norsatix.yoom.solladex.common.fragment

import android.os.Bundle
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import app.util.AppUtils
import com.calsano.retrofit_common.fragment.BaseMvpListFragment

abstract class OHBaseMvpListFragment<I: Any,
        A: BaseItemAdapter<I, out ItemViewHolder>,
        V,
        P> :
    BaseMvpListFragment<I, A, V, P>() {

    lateinit var mControl: AppUtils

    /**
     * Final, so subclasses cannot skip creating mControl and binding it to this fragment.
     */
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
