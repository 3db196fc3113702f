package app.timed;

/**
 * Store of a TimedEntry, which only holds and hands it back.
 */
public interface Store {
}
