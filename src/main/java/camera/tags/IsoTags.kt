/*
 * Lists parameter key strings under which a camera may report ISO.
 */
package camera.tags

class IsoTags {
    companion object {
        // 常见 ISO 参数字段
        val isoKeys = listOf(
            "iso",
            "iso-speed",
            "nv-picture-iso"
        )
    }
}
