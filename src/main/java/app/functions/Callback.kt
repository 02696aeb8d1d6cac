package app.functions

import android.os.Bundle

/**
 * Fills the extras of a route before it is opened.
 */
typealias Callback = (Bundle) -> Unit
