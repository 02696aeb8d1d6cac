package handlers;

/**
 * Handler kept with an {@link entries.IndexedEntry} in a lookup table.
 */
public interface EntryHandler {
}
