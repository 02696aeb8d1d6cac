package converter

/**
 * Colour effects of the camera, each with its Camera.Parameters name.
 */
enum class ColorEffect(val key: String) {
    None("none"), Mono("mono"), Negative("negative"), Solarize("solarize"), Sepia("sepia"),
    Posterize("posterize"), Whiteboard("whiteboard"), Blackboard("blackboard"), Aqua("aqua")
}

/**
 * Maps a Camera.Parameters colour-effect name to its [ColorEffect]; unknown names give null.
 */
class ColorEffectConverter(private val effects: Map<String, ColorEffect>) : (String) -> ColorEffect? {
    override fun invoke(name: String): ColorEffect? = effects[name]

    companion object {
        /** Knows every [ColorEffect]. */
        @JvmField
        val DEFAULT = ColorEffectConverter(ColorEffect.values().associateBy { it.key })
    }
}
