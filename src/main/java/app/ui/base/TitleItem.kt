package app.ui.base

import android.view.View

interface TitleItem {
    enum class Alignment {
        LEFT,
        CENTER,
        RIGHT,
        COVER
    }

    /** Where the item sits in the title bar. */
    val site: Alignment

    /** The view shown for the item. */
    val view: View
}
