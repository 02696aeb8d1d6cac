/*
 * Binds RefreshLoadPresenter to the androidx Fragment type, with no added behaviour.
 */
package app.page

import androidx.fragment.app.Fragment

class FragmentBasePresenter : RefreshLoadPresenter<Fragment>()
