/*
 * Holds a page's argument Bundle, built in `onData` from an Activity's intent extras or a
 * Fragment's arguments and merged with the bundle that `onSave` stored and `onRestore` read back.
 * `onRestore` has to run before `onData` for saved values to be merged in. Every accessor reads
 * `mArgs`, so reading before `onData` throws because the property is uninitialized.
 */
package app.page

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import app.core.getGson
import app.data.WebViewArgs
import app.result.StateCallback

abstract class PageArgs : StateCallback<Any> {
    private var savedControlsState: Bundle? = null
    private var attached = false
    private lateinit var mArgs: Bundle

    final override fun onData(owner: Any) {
        // An owner that is neither an Activity nor a Fragment throws. Missing extras or arguments
        // give an empty Bundle.
        mArgs = (when (owner) {
            is Activity -> owner.intent?.extras
            is Fragment -> owner.arguments
            else -> throw IllegalArgumentException("'$owner' is not supported here.")
        } ?: Bundle())
        savedControlsState?.let { savedControlsState ->
            if (!savedControlsState.isEmpty) {
                // Saved keys overwrite the same keys taken from the owner.
                mArgs.putAll(savedControlsState)
            }
        }
        attached = true
    }

    final override fun onRestore(savedInstanceState: Bundle) {
        savedControlsState = savedInstanceState.getBundle(BUNDLE_NAME)
        attached = true
    }

    final override fun onSave(outState: Bundle) {
        // Empty args are not saved, so a later restore finds no bundle and the merge is skipped.
        if (!this.mArgs.isEmpty) {
            outState.putBundle(BUNDLE_NAME, this.mArgs)
        }
    }

    fun getStringArg(key: String): String? = mArgs.getString(key, null)

    val user: Any?
        get() = getJson(WebViewArgs::class.java, null)

    val anyArg: Any?
        get() = mArgs.get("completed")

    fun getBoolean(key: String): Boolean = mArgs.getBoolean(key, false)

    val monthCarPrice: Double
        get() = mArgs.getDouble("monthCarPrice", 0.0)

    val roleType: Int
        get() = getIntArg("roleType")

    @Synchronized
    fun clearArgs() {
        // This clears both bundles only once per attach; repeated calls return early.
        if (!this.attached) {
            return
        }
        this.attached = false
        this.mArgs.clear()
        this.savedControlsState?.clear()
        this.savedControlsState = null
    }

    fun getIntArg(key: String): Int {
        // A missing key gives 0, the default of `Bundle.getInt`.
        return mArgs.getInt(key)
    }

    // Falls back to the class name as the key when none is given.
    fun <T> getJson(clazz: Class<T>, key: String?): T? {
        val name = if (key.isNullOrEmpty()) clazz.name else key
        // With no key, the class name is used, so `user` reads the string stored under the name of
        // `WebViewArgs`. A missing string is null, for which Gson returns null.
        return getGson().fromJson(mArgs.getString(name), clazz)
    }

    private companion object {
        const val BUNDLE_NAME = "base_page_controls_state"
    }
}
