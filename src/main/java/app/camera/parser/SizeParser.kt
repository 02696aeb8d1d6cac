/*
 * Builds an FpsRange from entries 0 and 1; shorter arrays throw.
 */
package app.camera.parser

import app.camera.FpsRange

object SizeParser : Function1<IntArray, FpsRange> {
    override fun invoke(values: IntArray): FpsRange = FpsRange(values[0], values[1])
}
