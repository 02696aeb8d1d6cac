/*
 * Contract for binding a LoginFragment, with a nested index-selection callback and a shared preset
 * id list from m_2.x0(1, 2).
 */
package solladex.user.listeners

import androidx.appcompat.widget.m_2
import norsatix.yoom.solladex.user.fragment.LoginFragment

interface LoginListener {

    interface IndexCallback {
        fun onItemSelected(index: Int)
    }

    companion object LoginConstants {
        val presetIds: List<Int> = m_2.x0(1, 2)
    }

    fun bindLoginFragment(fragment: LoginFragment)
}
