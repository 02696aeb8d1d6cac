package app.page

import androidx.fragment.app.Fragment
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder

/**
 * Refreshable recycler presenter for Fragment-hosted lists. It adds no behaviour.
 */
class ListPresenter<I, A : BaseItemAdapter<I, out ItemViewHolder>> : RefreshRecyclerPresenter<I, A, Fragment>()
