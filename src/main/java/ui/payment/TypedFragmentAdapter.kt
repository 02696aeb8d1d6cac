package ui.payment

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class TypedFragmentAdapter(
    val fragment: Fragment,
    val types: List<Int>
) : FragmentStateAdapter(fragment) {

    /**
     * There is one page per entry in types, and duplicate values still make separate pages.
     */
    override fun getItemCount(): Int = types.size
}
