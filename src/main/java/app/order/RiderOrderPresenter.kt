package app.order

import android.graphics.Typeface
import app.net.DefaultNetResult

/**
 * The rider order side that shows its results in a sheet: [OrderErrorHandler] reports a failed
 * request to the sheet that is showing, and the merged tasks hand back typefaces and positions.
 */
interface RiderOrderPresenter {
    /** The sheet that is showing, or null when none is. */
    fun currentSheet(): Sheet?

    interface Sheet {
        fun showError(result: DefaultNetResult)
    }

    interface TypefaceCallback {
        fun onTypefaceLoaded(typeface: Typeface)

        fun onPositionSelected(position: Int)
    }
}
