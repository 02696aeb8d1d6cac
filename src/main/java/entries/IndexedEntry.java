package entries;

import handlers.EntryHandler;

/**
 * A table value: two indexes and the handler that serves them.
 */
public final class IndexedEntry {
    public final int first;
    public final int second;
    public final EntryHandler handler;

    public IndexedEntry(int first, int second, EntryHandler handler) {
        this.first = first;
        this.second = second;
        this.handler = handler;
    }
}
