/*
 * Concrete RefreshRecyclerPresenter whose third type argument is fixed to Fragment.
 */
package app.page

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

class ListPresenter<I, A : RecyclerView.Adapter<*>> : RefreshRecyclerPresenter<I, A, Fragment>()
