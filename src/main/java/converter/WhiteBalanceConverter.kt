package converter

/**
 * White balance modes of the camera, each with its Camera.Parameters name.
 */
enum class WhiteBalance(val key: String) {
    Auto("auto"), Incandescent("incandescent"), Fluorescent("fluorescent"),
    WarmFluorescent("warm-fluorescent"), Daylight("daylight"), CloudyDaylight("cloudy-daylight"),
    Twilight("twilight"), Shade("shade")
}

/**
 * Maps a Camera.Parameters white-balance name to its [WhiteBalance]; unknown names give null.
 */
object WhiteBalanceConverter : (String) -> WhiteBalance? {
    override fun invoke(name: String): WhiteBalance? = WhiteBalance.values().firstOrNull { it.key == name }
}
