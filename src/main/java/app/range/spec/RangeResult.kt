package app.range.spec

/**
 * Only joins two interfaces; it declares no members of its own.
 */
interface RangeResult<R> : ha.a_2<R>, r9.a_2<R>
