package app.fenlevel

import app.media.FileItem

/**
 * Reports to the adapter's listener what a row event changed, compared with the values captured
 * before it. scopeType 0 is posted when the adapter is not selectable, 1 when applying the change
 * failed; both report the same way.
 */
internal class SelectNotifyTask(
    private val originalSelectMode: Boolean,
    private val retrofit: FileSelectAdapter,
    private val asset: FileItem,
    private val oldState: Boolean,
    private val mAssetPosition: Int,
    private val originalSelected: Boolean?,
    val scopeType: Int
) : Runnable {
    override fun run() {
        retrofit.notifySelectChange(
            originalSelectMode, retrofit, asset, oldState, mAssetPosition, originalSelected
        )
    }
}
