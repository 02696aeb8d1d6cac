package app.support

/**
 * The system-UI modes a page's customLayoutMode attribute selects.
 */
interface UiModeFactory {
    /** Mode 1: full screen, the status bar hidden. */
    fun a(): SystemUiController?

    /** Mode 2: content drawn behind a visible status bar. */
    fun b(): SystemUiController?

    /** Any other mode: the system bars stay as the theme sets them. */
    fun c(): SystemUiController?
}

/**
 * Hands out one shared controller per mode.
 */
class LayoutModeFactory : UiModeFactory {
    private val immersive = ImmersiveUi()
    private val sticky = StickyImmersiveUi()

    override fun a(): SystemUiController = immersive

    override fun b(): SystemUiController = sticky

    override fun c(): SystemUiController? = null
}
