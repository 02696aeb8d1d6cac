/*
 * Base activity whose final onCreate, after the superclass runs, creates an m_2 and passes this
 * activity to its C0; subclasses cannot override onCreate or onDestroy.
 */
package norsatix.yoom.solladex.common.activity

import android.os.Bundle
import androidx.appcompat.widget.m_2
import com.calsano.retrofit_common.activity.BaseInFragmentActivity

abstract class OHBaseInFragmentActivity : BaseInFragmentActivity() {
    lateinit var mControl : m_2

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mControl = m_2()
        mControl.C0(this)
    }

    final override fun onDestroy() {
        super.onDestroy()

    }

}
