/*
 * Implements every FragmentAgency lifecycle callback as a log entry, keeps the owning Fragment
 * from onAttach until onDetach, and resolves the context through that Fragment's activity.
 * Subclasses extend it and call super to keep this logging and the fragment reference.
 */
package fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.log2.LogManager
import app.page.BasePage
import app.ui.base.SwipeHost

/**
 * Log tag shared by every lifecycle entry in this file.
 */
private const val TAG = "BaseFragmentAgency"

open class BaseFragmentAgency : BasePage(), FragmentAgency {
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that window.
     */
    var fragment: Fragment? = null

    override fun onAttach(fragment: Fragment, context: Context) {
        LogManager.log(TAG, "onAttach: $fragment")
        this.fragment = fragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogManager.log(TAG, "onCreate")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogManager.log(TAG, "onViewCreated")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        LogManager.log(TAG, "onActivityCreated")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        LogManager.log(TAG, "onViewStateRestored")
    }

    override fun onStart() {
        LogManager.log(TAG, "onStart")
    }

    override fun onResume() {
        super.onResume()
        LogManager.log(TAG, "onResume")
    }

    override fun onPause() {
        // Clears the resumed flag inherited from BasePage.
        resumed = false
        LogManager.log(TAG, "onPause")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        LogManager.log(TAG, "onSaveInstanceState")
    }

    override fun onStop() {
        LogManager.log(TAG, "onStop")
    }

    override fun onDestroyView() {
        LogManager.log(TAG, "onDestroyView")
    }

    override fun onDestroy() {
        LogManager.log(TAG, "onDestroy")
    }

    override fun onDetach() {
        LogManager.log(TAG, "onDetach")
        fragment = null
    }

    override fun onLowMemory() {
        LogManager.log(TAG, "onLowMemory")
    }

    /**
     * Returns null before onAttach, after onDetach, or while the Fragment has no activity.
     */
    override fun getContext(): Context? {
        return fragment?.activity
    }
    /**
     * No swipe host by default.
     */
    override fun getSwipeHost(): SwipeHost? {
        return null
    }
}
