/*
 * Marks a value that is both a reflective callable returning R and a function.
 */
package app.range.spec

interface RangeResult<R> : kotlin.reflect.KCallable<R>, Function<R>
