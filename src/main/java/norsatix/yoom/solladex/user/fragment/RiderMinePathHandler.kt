/*
 * Passes each received path on to showCertificatePhoto for this fragment.
 */
package norsatix.yoom.solladex.user.fragment

class RiderMinePathHandler(val fragment: RiderHomeMineFragment) : (String) -> Unit {
    override fun invoke(path: String) {
        RiderHomeMineFragment.showCertificatePhoto(fragment, path)
    }
}
