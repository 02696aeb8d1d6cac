/*
 * Exposes a fragment that may be absent, as a nullable result.
 */
package app.ui.base

import androidx.fragment.app.Fragment

interface FragmentProvider {
    fun getFragment(): Fragment?
}
