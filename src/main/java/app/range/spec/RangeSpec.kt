/*
 * A reflective property of type V that can also be invoked on a T, paired with a builder spec that
 * is callable the same way.
 */
package app.range.spec

interface RangeSpec<T, V> : kotlin.reflect.KProperty<V>, (T) -> V {
    val spec: RangeSpecBuilder<T, V>

    interface RangeSpecBuilder<T, V> : RangeResult<V>, (T) -> V

}
