/*
 * Abstract MVP list fragment over items of any type, any RecyclerView adapter and a Presenter of
 * any type, with itself as the PublishTaskView. The final onCreate binds mControl to AppUtils and
 * passes this fragment to l. The final onDestroy reads mControl before delegating.
 */
package norsatix.yoom.solladex.common.fragment

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.Presenter
import app.ui.base.PublishTaskView
import app.util.AppUtils
import com.calsano.retrofit_common.fragment.BaseMvpListFragment

abstract class OHBaseMvpListFragment :
    BaseMvpListFragment<Any, RecyclerView.Adapter<*>, PublishTaskView, Presenter<*>>(), PublishTaskView {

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
