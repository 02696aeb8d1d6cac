/*
 * Lists the Fragment lifecycle callbacks, in their usual order, that an agency receives on top of
 * ViewCallbacks.
 */
package fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.callback.ViewCallbacks

interface FragmentAgency : ViewCallbacks {
    /**
     * Receives the Fragment itself along with its context.
     */
    fun onAttach(fragment: Fragment, context: Context)
    fun onCreate(savedInstanceState: Bundle?)
    fun onViewCreated(view: View, savedInstanceState: Bundle?)
    fun onActivityCreated(savedInstanceState: Bundle?)
    fun onViewStateRestored(savedInstanceState: Bundle?)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onSaveInstanceState(outState: Bundle)
    fun onStop()
    fun onLowMemory()
    fun onDestroyView()
    fun onDestroy()
    fun onDetach()
}
