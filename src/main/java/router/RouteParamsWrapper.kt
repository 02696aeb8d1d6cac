package router

import android.os.Bundle
import app.core.getGson

/**
 * Passes [args] to the opened page as JSON under its class name, where the page's arguments
 * (app.page.PageArgs) read it back.
 */
class RouteParamsWrapper(private val args: Any) : (Bundle) -> Unit {
    override fun invoke(extras: Bundle) {
        extras.putString(args.javaClass.name, getGson().toJson(args))
    }
}
