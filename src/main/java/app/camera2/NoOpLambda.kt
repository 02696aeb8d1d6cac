/*
 * A single shared callback that accepts a FocalRequest and ignores it.
 */
package app.camera2

import focal.FocalRequest

object NoOpLambda : (FocalRequest) -> Unit {
    override fun invoke(it: FocalRequest) {
        // do nothing
    }
}
