/*
 * An unchecked exception with a numeric kind and its own cause field, returned by getCause.
 */
package app.codec;

final public class EncodeException extends IllegalStateException {

    public EncodeException(String message, int kind, Exception cause) {
        super(message);
        this.kind = kind;
        this.cause = cause;
    }

    /**
     * Without a cause, kind is 1 and getCause returns null.
     */
    public EncodeException(String message) {
        super(message);
        this.kind = 1;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }

    public final int kind;

    public Throwable cause;

}
