/*
 * Pairs an adapter position with the object that instantiateItem returned for it. equals and
 * hashCode both use position and target, so two items match only when both fields are equal.
 */
package ui.recycler

internal class RecyclerItem(val position: Int, val target: Any) {
    override fun toString(): String {
        return "RecyclerItem(position=$position, target=$target)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecyclerItem) return false
        if (position != other.position) return false
        if (target != other.target) return false
        return true
    }

    override fun hashCode(): Int {
        var result = position
        result = 31 * result + (target?.hashCode() ?: 0)
        return result
    }
}
