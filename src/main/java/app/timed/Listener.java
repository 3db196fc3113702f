package app.timed;

/**
 * Listener of a TimedEntry, which only holds and hands it back.
 */
public interface Listener {
}
