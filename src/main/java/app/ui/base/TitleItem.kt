package app.ui.base

import android.view.View

interface TitleItem {
    enum class Alignment {
        LEFT,
        CENTER,
        RIGHT,
        COVER
    }

    /**
     * The alignment may be null, and so may the view.
     */
    fun getSite(): Alignment?

    fun getView(): View?
}
