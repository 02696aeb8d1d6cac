package app.camera3

import focal.FocalRequest

/**
 * Lets a caller register the handler that receives focal-point requests.
 */
interface FocalPointListenerHolder
{
    fun setFocalPointListener(focalPointListener: (FocalRequest) -> Unit)
}
