package app.media

/**
 * The three-number version.
 *
 * @property major major version number. 主版本号
 * @property minor minor version number. 次版本号
 * @property patch patch version number. 修订版本号
 */
class VersionTriple(
    val major: Int,
    val minor: Int,
    val patch: Int
) {
    override fun toString(): String {
        // Parts are joined with hyphens, so 1, 2, 3 prints as "1-2-3".
        return "$major-$minor-$patch"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VersionTriple) return false

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (patch != other.patch) return false

        return true
    }

    /**
     * Uses the same three fields as equals, so equal versions hash equally.
     */
    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }
}
