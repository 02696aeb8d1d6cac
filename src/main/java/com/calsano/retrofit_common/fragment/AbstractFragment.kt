/*
 * Keeps one FragmentPresenter for each view lifetime and passes the fragment's saved-state and
 * view-creation callbacks to it. The presenter is made on first access and dropped in
 * onDestroyView, so the next view gets a fresh one. On view creation, saved state is restored
 * before onData runs.
 */
package com.calsano.retrofit_common.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.page.FragmentPresenter
import app.result.StateCallback

/**
 * 符合app事务逻辑的Fragment
 */
abstract class AbstractFragment : Fragment {

    constructor() : super(0)
    constructor(contentLayoutId : Int) : super(contentLayoutId)

    private var agencyRef: FragmentPresenter? = null

    /**
     * The synchronized getter makes sure concurrent first calls share a single presenter instead
     * of each creating one.
     */
    @get:Synchronized
    val agency: FragmentPresenter
        get() {
            var agency = agencyRef
            if (agency == null) {
                agency = FragmentPresenter()
                this.agencyRef = agency
            }
            return agency
        }

    /** The page's arguments, kept by [agency]. */
    val pageArgs: FragmentPresenter
        get() = agency

    override fun onDestroyView() {
        // Arguments are cleared before the reference is dropped, so a caller still holding the old
        // presenter sees no stale arguments.
        agencyRef?.clearArgs()
        agencyRef = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This goes through the getter, so if the view is already destroyed it saves from a newly
        // made, empty presenter.
        agency.onSave(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val agency = this.agency
        if (savedInstanceState != null) {
            // Restoring first means onData below sees the saved arguments.
            agency.onRestore(savedInstanceState)
        }
        agency.onData(this)
    }

}
