/*
 * Looks up a view by id, returning a non-null View.
 */
package app.ui.base

import android.view.View

interface ViewProvider {
    fun findViewById(id: Int): View
}
