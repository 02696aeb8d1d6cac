/*
 * Shows a long toast naming the unmatched route's path and group. It prefers the application
 * context, and nothing is shown once the owner's context is gone.
 */
package app.page

import android.content.Context
import android.widget.Toast
import com.alibaba.android.arouter.facade.Postcard

internal class NavigationToast(
    private val owner: RouteNavigator,
    private val postcard: Postcard
) : () -> Unit {


    override fun invoke() {
        val context = owner.contextRef?.get() as Context?
        (context?.applicationContext ?: context)?.also {
            Toast.makeText(
                it,
                "There's no route matched!\n Path = [" + postcard.path + "]\n Group = [" + postcard.group + "]",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
