/*
 * A PageArgs subclass with no members of its own.
 */
package app.page

import androidx.fragment.app.Fragment

class FragmentPresenter : PageArgs()
