package app.flow

/**
 * Something that supplies values of type T.
 */
interface ValueSource<out T>
