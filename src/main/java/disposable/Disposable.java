package disposable;

/**
 * A resource or task that can be released or cancelled once.
 */
public interface Disposable {
    void dispose();
}
