package compat

import java.lang.reflect.Method

/**
 * Adds a suppressed exception through Throwable.addSuppressed looked up by reflection, so runtimes
 * without the method drop the exception instead of failing.
 */
open class BaseSuppressionStrategy {

    open fun suppress(cause: Throwable, exception: Throwable) {
        addSuppressed?.invoke(cause, exception)
    }

    private companion object {
        val addSuppressed: Method? = Throwable::class.java.methods.firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.size == 1
        }
    }
}
