package app.runtime

/**
 * Gives the Java class that a reference stands for.
 */
interface JavaClassHolder {
    fun getJavaClass(): Class<*>
}
