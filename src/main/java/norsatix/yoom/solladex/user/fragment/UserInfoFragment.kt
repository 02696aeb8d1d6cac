/*
 * Fragment that adds nothing to OHBaseFragment, which supplies all its behaviour.
 */
package norsatix.yoom.solladex.user.fragment

import norsatix.yoom.solladex.common.fragment.OHBaseFragment

class UserInfoFragment : OHBaseFragment()
