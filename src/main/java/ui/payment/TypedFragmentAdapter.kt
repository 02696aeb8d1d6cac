package ui.payment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import norsatix.yoom.solladex.user.fragment.CodeLoginFragment
import norsatix.yoom.solladex.user.fragment.PasswordLoginFragment

class TypedFragmentAdapter(
    val fragment: Fragment,
    val types: List<Int>
) : FragmentStateAdapter(fragment) {

    /**
     * There is one page per entry in types, and duplicate values still make separate pages.
     */
    override fun getItemCount(): Int = types.size

    /**
     * Type 1 is the password login page and 2 the SMS code login page. Each page gets a copy of
     * the host's arguments, so it reads the same role.
     */
    override fun createFragment(position: Int): Fragment {
        val page = when (val type = types[position]) {
            1 -> PasswordLoginFragment()
            2 -> CodeLoginFragment()
            else -> throw IllegalArgumentException("未知的页面类型: $type")
        }
        fragment.arguments?.let { page.arguments = Bundle(it) }
        return page
    }
}
