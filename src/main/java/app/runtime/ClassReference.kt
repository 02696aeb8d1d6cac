/*
 * Wraps a Java class as a class reference whose equality and hash depend only on that class.
 */
package app.runtime

class ClassReference(val jClass: Class<*>, name: String) : JavaClassHolder {
    override fun getJavaClass() = jClass
    override fun equals(other: Any?) = other is ClassReference && jClass == other.jClass
    override fun hashCode() = jClass.hashCode()
    override fun toString() = "$jClass (Kotlin reflection is not available)"
}
