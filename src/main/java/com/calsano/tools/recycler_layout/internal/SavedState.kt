/*
 * Parcelable view state that holds a position and a nested layout manager state on top of the
 * superclass state. writeToParcel writes the superclass data, then position, then
 * layoutManagerState, and the Parcel constructor reads them back in that same order, so both must
 * change together.
 */
package com.calsano.tools.recycler_layout.internal

import android.os.Parcel
import android.os.Parcelable
import androidx.customview.view.AbsSavedState

/**
 * 控件的保存状态
 *
 */
internal class SavedState : AbsSavedState {
    var position = 0
    var layoutManagerState: Parcelable? = null

    internal constructor(superState: Parcelable) : super(superState) {}
    internal constructor(`in`: Parcel, loader: ClassLoader?) : super(`in`, loader) {
        // Without a loader, this class's own loader is used for the nested Parcelable. The
        // createFromParcel overload that takes no loader passes null and relies on this fallback.
        val boundLoader = loader ?: SavedState::class.java.classLoader
        position = `in`.readInt()
        layoutManagerState = `in`.readParcelable(boundLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeInt(position)
        parcel.writeParcelable(layoutManagerState, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(source: Parcel, loader: ClassLoader): SavedState {
                return SavedState(source, loader)
            }

            override fun createFromParcel(source: Parcel): SavedState? {
                return SavedState(source, null)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
