/*
 * Value source that holds one fixed value, which may be null.
 */
package app.flow

class ConstantFlow(val value: Any?): ValueSource<Any?>
