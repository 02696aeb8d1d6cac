/*
 * A contract for receiving data and for saving or restoring state through Bundles.
 */
package app.result

import android.os.Bundle

interface StateCallback<in T> {
    fun onData(data: T)
    fun onSave(outState: Bundle)
    fun onRestore(savedInstanceState: Bundle)
}
