package listeners

import android.widget.RadioGroup
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.fragment.AddNewReceiveAddressFragment

/**
 * Address tag group of the add-address form. Kind 0 is the only kind: home, company and school
 * give tagIndex 0, 1 and 2; no checked button gives -1.
 */
class TagCheckedListener(private val fragment: AddNewReceiveAddressFragment, private val kind: Int) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        fragment.tagIndex = when (checkedId) {
            R.id.button_tag_home -> 0
            R.id.button_tag_company -> 1
            R.id.button_tag_school -> 2
            else -> -1
        }
    }
}
