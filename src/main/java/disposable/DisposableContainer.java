package disposable;

/**
 * Represents a container of disposables.
 */
public interface DisposableContainer {
    /**
     * add takes ownership, remove detaches without disposing, and delete removes and disposes.
     */
    boolean add(Disposable d);
    boolean remove(Disposable d);
    boolean delete(Disposable d);
}
