/*
 * An unchecked exception that carries a numeric kind and its own cause field, which getCause
 * returns.
 */
package app.codec;

public final class DecodeException extends IllegalStateException {

    public final int kind;

    public Throwable cause;

    public DecodeException(String message, int kind, Exception cause) {
        super(message);
        this.kind = kind;
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return this.cause;
    }

}
