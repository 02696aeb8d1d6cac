/*
 * Accepts a resolution only when its pixel count, width times height, is at most the limit's.
 */
package app.geometry

import app.camera.Resolution
import kotlin.jvm.internal.Lambda

class AreaLimitFilter(private val limit: Resolution) : Lambda<Boolean>(1), (Resolution) -> Boolean {
    override fun invoke(it: Resolution): Boolean = it.width * it.height <= limit.width * limit.height
}
